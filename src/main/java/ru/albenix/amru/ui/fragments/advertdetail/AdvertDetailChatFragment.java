/*
 * Extends the advert detail screen so that its chat button navigates back, its analytics hook does
 * nothing, and the advert's note is shown once the notes provider has preloaded.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import clearnet.interfaces.RequestCallback;

import org.androidannotations.annotations.EFragment;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment(R.layout.fragment_advert_detail)
public class AdvertDetailChatFragment extends AdvertDetailFragment {

    @Override
    protected void init() {
        super.init();

        initNote();
    }

    @Override
    protected void initChatCallButton(Advert advert) {
        super.initChatCallButton(advert);

        chatCallLayout.setChatButtonVisibility(true);
        // The chat button calls back() here instead of whatever the base class assigns.
        chatCallLayout.setChatButtonListener(v -> back());
    }

    @Override
    public void showAdvertAnalytics() {
        // do nothing
    }

    private void initNote() {
        // The note check runs only inside the preload callback, once preloading has answered.
        Registry.registry().getNotesProvider().preload(callbackHolder.wrap(ExtendedRequestCallback.callback(r -> {
            showNoteIfNeeded(getAdvert());
        }), RequestCallback.class), getAdvertId());
    }

}
