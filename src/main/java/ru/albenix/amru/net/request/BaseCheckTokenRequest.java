/*
 * Runs a token refresh, when one is possible, before each subclass call. The refresh is a
 * RefreshTokenRequest run synchronously with this request's context and service. A network outage
 * aborts the whole request. Any other refresh failure deauthorizes the user and shows a toast, yet
 * still goes on to the subclass call. When no refresh is possible and no refresh token is stored,
 * the user is deauthorized and the call still proceeds.
 */
package ru.albenix.amru.net.request;

import android.content.Context;
import android.widget.Toast;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;

import retrofit.client.Response;

import ru.albenix.amru.R;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.utils.RequestUtils;

public abstract class BaseCheckTokenRequest<T> extends BaseRequest<T> {

    public BaseCheckTokenRequest(Class<T> resultClass) {
        super(resultClass);
    }

    protected abstract Response loadDataAfterUpdateTokenIfNeeded() throws Exception;

    @Override
    protected Response loadData() throws Exception {
        Context context = getContext();
        if (RequestUtils.isItPossibleToRefreshToken()) {
            RefreshTokenRequest refreshTokenRequest = null;
            try {
                refreshTokenRequest = new RefreshTokenRequest(Registry.registry().getUserSettings().getRefreshToken());
                refreshTokenRequest.setContext(context);
                refreshTokenRequest.setService(getService());
                refreshTokenRequest.loadDataFromNetwork();
            } catch (NoNetworkException noNetworkException) {
                throw noNetworkException;
            } catch (SpiceException spiceException) {

                Registry.registry().getAuthorizer().deauthorize();

                // The toast is posted through the UI executor because this method runs on the
                // request's worker thread.
                Registry.registry().getUiExecutor().execute(() -> Toast.makeText(
                        context, R.string.required_authorization,
                        Toast.LENGTH_LONG).show());
            }

        } else {
            if (Registry.registry().getUserSettings().getRefreshToken() == null) {
                Registry.registry().getAuthorizer().deauthorize();
            }
        }

        return loadDataAfterUpdateTokenIfNeeded();
    }
}
