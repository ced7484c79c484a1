// Stand-in for the Facebook SDK (a sign-in service that can't be reached here): no login screen
// is ever started, so no activity result is the SDK's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
