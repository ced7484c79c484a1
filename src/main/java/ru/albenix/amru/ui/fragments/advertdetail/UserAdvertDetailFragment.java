/*
 * Specializes the advert detail screen for the user's own advert. The status id picks what the
 * bottom button offers: edit when unpublished, unpublish when published, publish when paused or
 * expired. The menu adds edit and delete. Publish, unpublish and delete each send a request
 * through spiceManager, show tlpvProgress while it runs and hide it when the request finishes; on
 * success a host MainActivity opens the user's adverts list. Deletion first asks for a reason in a
 * FaultsDialog, whose chosen Fault returns through the FAULTS_REQUEST_CODE result. Notes are never
 * shown here.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.db.repositories.RepositoryFactory;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Fault;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.DeleteAdvertRequest;
import ru.albenix.amru.net.request.PublishAdvertRequest;
import ru.albenix.amru.net.request.UnPublishAdvertRequest;
import ru.albenix.amru.net.response.BooleanResponse;
import ru.albenix.amru.net.response.ResultResponse;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.dialog.FaultsDialog;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.utils.AdvertHelper;
import ru.albenix.amru.utils.menu.MenuActions;

/**
 * Класс фрагмента для просмотра/редактирования параметров своего объявления
 */
@EFragment
public class UserAdvertDetailFragment extends BaseAdvertDetailFragment {

    /**
     * Used both as the intent extra key under which the dialog returns the chosen Fault and as the
     * dialog's fragment-manager tag.
     */
    private static final String FAULTS_EXTRA = "faults_extra_advert_detail";
    private static final int FAULTS_REQUEST_CODE = 156;

    @ViewById
    Button btnAction;

    @Override
    protected NavigationBuilder buildNavigation() {
        // Extends the base builder with this screen's menu: the delete item opens the reason
        // dialog, and the edit item opens the editing screen.
        return super.buildNavigation()
                .menuRes(R.menu.menu_user_advert_detail, new MenuActions.MenuActionItem[]{
                        MenuActions.MenuActionItem.item(R.id.deleteMenuItem, this::showDeleteConfirmation),
                        MenuActions.MenuActionItem.item(R.id.editMenuItem, this::editAdvert)});
    }

    @Override
    protected int getShareTextRes() {
        // Reading the share text also records a sharing analytics event with true, so every call
        // to this method logs a share.
        analytics.getSharing().share(true);
        return R.string.advert_share_message_my;
    }

    /**
     * Maps the server status id to the status panel and the action button; a null id skips the
     * switch but still reaches the button code below.
     */
    @Override
    protected void showAdvertStatus(Advert advert) {
        String statusId = advert.getStatusId();

        if (statusId != null) {
            switch (statusId) {
                // Объявление не опубликовано
                case "0":
                    showAdvertStatusBlocked(getActivity(), statusLayout, advert);
                    break;
                // Объявление опубликовано
                case "1":
                    showAdvertStatusPublished(getActivity(), statusLayout, advert);
                    break;
                // Объявление снято с публикации или срок публикации окончен
                case "6":
                    showAdvertStatusExpiredOrPaused(getActivity(), statusLayout, advert);
                    break;
                // Any other non-null status is treated like a null status, so a new server status
                // needs its own case here.
                default:
                    break;
            }
        }

        // The button is made visible for every status, including null or unmatched ones, for which
        // no text or listener is set in this method.
        btnAction.setVisibility(View.VISIBLE);
        // Отступ снизу у прокрутки по высоте кнопки действия
        btnAction.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the padding apply once per call of
                        // showAdvertStatus; each later call registers a fresh listener.
                        btnAction.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Read inside onGlobalLayout because the height is known only after
                        // layout; read earlier, it would be 0.
                        int heightBtnAction = btnAction.getHeight();
                        rsvScroll.setPadding(0, 0, 0, heightBtnAction);
                    }
                });
    }

    @Override
    protected void showNoteIfNeeded(Advert advert) {
        // На этом фрагменте заметки не показываем
    }

    /**
     * Отображает статус "Не опубликовано"
     */
    private void showAdvertStatusBlocked(Context context, LinearLayout statusLayout, Advert advert) {
        AdvertHelper.showAdvertStatusBlocked(context, statusLayout, advert);
        btnAction.setText(R.string.btn_action_edit);
        // Opens the editor only when hosted by MainActivity; under any other activity the click
        // does nothing.
        btnAction.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                activity.openEditingAdvertScreen(getAdvert());
            }
        });
    }

    /**
     * Отображает статус "Опубликовано"
     */
    private void showAdvertStatusPublished(Context context, LinearLayout statusLayout, Advert advert) {
        AdvertHelper.showAdvertStatusPublished(context, statusLayout, advert);
        btnAction.setText(R.string.btn_action_unpublishing);
        // The published state restyles the button as a cancel action with primary text colour,
        // which the other states do not set here.
        btnAction.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.state_btn_cancel));

        btnAction.setTextColor(ContextCompat.getColor(getActivity(), R.color.t_primary));
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the unpublish request from the stored user id and the advert's own user
                // advert id.
                UnPublishAdvertRequest request = new UnPublishAdvertRequest(Registry.registry().getUserSettings().getUserId(), getAdvert().getUserAdvertId());

                // The listener hides the progress view in onRequestFinish, balancing the show that
                // follows execute.
                spiceManager.execute(request, new MessageRequestListener<BooleanResponse>(getActivity()) {
                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                        tlpvProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRequestSuccess(BooleanResponse result) {
                        super.onRequestSuccess(result);

                        // Success shows a short toast and opens the user's adverts list; a false
                        // result only shows the failure toast and leaves this screen open.
                        if (result.isCompletedSuccessfully()) {
                            Toast.makeText(getActivity(), R.string.unpublish_advert_success, Toast.LENGTH_SHORT).show();
                            if (getActivity() instanceof MainActivity) {
                                MainActivity activity = (MainActivity) getActivity();
                                activity.openUserAdvertsScreen();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.unpublish_advert_failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Shown after execute is called; onRequestFinish above hides it again.
                tlpvProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Отображает статус "Истек срок публикации/Снято с публикации"
     */
    private void showAdvertStatusExpiredOrPaused(Context context, LinearLayout statusLayout, Advert advert) {
        AdvertHelper.showAdvertStatusExpiredOrPaused(context, statusLayout, advert);
        btnAction.setText(R.string.btn_action_publishing);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the advert id comes from carBundle, whereas unpublish and delete read it
                // from getAdvert().
                PublishAdvertRequest request = new PublishAdvertRequest(Registry.registry().getUserSettings().getUserId(), carBundle.getUserAdvertId());

                spiceManager.execute(request, new MessageRequestListener<BooleanResponse>(getActivity()) {
                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                        tlpvProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRequestSuccess(BooleanResponse result) {
                        super.onRequestSuccess(result);

                        // Same outcome handling as unpublish: success toast and a jump to the
                        // adverts list under MainActivity, otherwise a failure toast.
                        if (result.isCompletedSuccessfully()) {
                            Toast.makeText(getActivity(), R.string.publish_advert_success, Toast.LENGTH_SHORT).show();
                            if (getActivity() instanceof MainActivity) {
                                MainActivity activity = (MainActivity) getActivity();
                                activity.openUserAdvertsScreen();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.publish_advert_failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                tlpvProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Метод открывает по кнопке меню диалог выбора причины удаления объявления
     * Вызывается из меню
     */
    final void showDeleteConfirmation() {
        // Loads every deletion reason from the local fault repository to fill the dialog.
        ArrayList<Fault> faultList = RepositoryFactory.getInstance().getFaultRepository().getAllFaultList();
        final FaultsDialog faultDialog = FaultsDialog.newInstance(faultList, getString(R.string.faults_title_dialog), FAULTS_EXTRA);
        // Targeting this fragment with FAULTS_REQUEST_CODE routes the dialog's result back to
        // onResultWheelType.
        faultDialog.setTargetFragment(UserAdvertDetailFragment.this, FAULTS_REQUEST_CODE);
        // Needs an attached activity, since getActivity() supplies the support fragment manager.
        faultDialog.show(getActivity().getSupportFragmentManager(), FAULTS_EXTRA);
    }

    /**
     * Изменение объявления
     * Вызывается из меню
     */
    final void editAdvert() {
        // Does nothing when the host is not MainActivity.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.openEditingAdvertScreen(getAdvert());
        }
    }

    /**
     * Runs for FAULTS_REQUEST_CODE whatever the result code; a null Intent or no current advert
     * ends here without any request.
     */
    @OnActivityResult(FAULTS_REQUEST_CODE)
    void onResultWheelType(Intent data) {
        // Если data не нуллы
        if (data != null) {
            // Если объявление не нулл
            if (getAdvert() != null) {
                // Expects the dialog to have stored a Fault under FAULTS_EXTRA; its id is sent as
                // the reason for deletion.
                Fault fault = (Fault) data.getSerializableExtra(FAULTS_EXTRA);
                executeDeleteAdvertQuery(getAdvert().getUserAdvertId(), fault.getId());
            }
        }
    }

    /**
     * Выполнение запроса на удаление объявления
     */
    private void executeDeleteAdvertQuery(String userAdvertId, Long faultId) {
        // The listener hides the progress view once the request finishes, whether it succeeded or
        // not.
        spiceManager.execute(new DeleteAdvertRequest(userAdvertId, faultId), new DeleteAdvertRequestListener(getActivity()));
        tlpvProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Inner, not static, so its callbacks can reach the fragment's progress view and activity.
     */
    private class DeleteAdvertRequestListener extends MessageRequestListener<ResultResponse> {

        DeleteAdvertRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            // Runs after success or failure, so the progress shown in executeDeleteAdvertQuery is
            // always hidden.
            tlpvProgress.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(ResultResponse result) {
            super.onRequestSuccess(result);

            // Если result не нулл и запрос выполнен успешно
            if (result != null && result.isCompletedSuccessfully()) {
                if (getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.openUserAdvertsScreen();
                }
            }
            // Если пришел ответ об ошибке
            else {
                // Covers both a null response and an unsuccessful one, and uses a long toast,
                // unlike the publish paths.
                Toast.makeText(getActivity(), R.string.error_delete_advert, Toast.LENGTH_LONG).show();
            }
        }
    }
}
