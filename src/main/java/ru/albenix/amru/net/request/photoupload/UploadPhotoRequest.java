/*
 * Uploads one image file as a multipart POST and records the server's answer on the AttachPhoto it
 * belongs to. loadDataFromNetwork calls sendLoadingRequest, which builds the form, runs the call
 * synchronously, parses the JSON with the registry's Gson, copies the returned value into the
 * photo's path, clears its loading flag and may mark the photo as main. Any exception on that path
 * goes to the subclass's handleLoadingError, and the request then yields null. Subclasses also
 * supply localRelatedPhotos, the sibling list used to decide the main photo.
 */
package ru.albenix.amru.net.request.photoupload;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ru.albenix.amru.model.AttachPhoto;
import ru.albenix.amru.net.AmruApi;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.UploadPhotoResponse;

public abstract class UploadPhotoRequest extends RetrofitSpiceRequest<UploadPhotoResponse, AmruApi> {

    private AttachPhoto attachPhoto;
    private String check;
    private File imageFile;

    public UploadPhotoRequest(AttachPhoto attachPhoto, String check, File imageFile) {
        super(UploadPhotoResponse.class, AmruApi.class);
        this.attachPhoto = attachPhoto;
        this.check = check;
        this.imageFile = imageFile;
    }

    @Override
    public final UploadPhotoResponse loadDataFromNetwork() {
        UploadPhotoResponse uploadPhotoResponse = null;
        try {
            uploadPhotoResponse = sendLoadingRequest(attachPhoto);
        } catch (Exception e) {
            handleLoadingError(attachPhoto, e);
        }
        return uploadPhotoResponse;
    }

    /**
     * Overridable so a subclass can wrap the upload, for example to persist the photo afterwards;
     * it must return the parsed response or throw.
     */
    protected UploadPhotoResponse sendLoadingRequest(AttachPhoto loadingPhoto) throws IOException {
        final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

        // The form has three parts: the file under "image" with its own file name and an image/png
        // type, the photo's advert external id as "id", and the check string.
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("image", imageFile.getName(),
                        RequestBody.create(MEDIA_TYPE_PNG, imageFile))
                .addFormDataPart("id", loadingPhoto.getAdvertExternalId())
                .addFormDataPart("check", check)
                .build();

        Request request = new Request.Builder()
                .url(Registry.registry().getAppSettings().getPhotoUploadUrl())
                .post(requestBody)
                .addHeader("X-API-KEY", "API_KEY_PLACEHOLDER")
                .addHeader("X-API-CLIENT", "android_app")
                .build();

        OkHttpClient client = new OkHttpClient();
        // execute() blocks until the response arrives, using a client built anew on each call.
        Response response = client.newCall(request).execute();

        // An empty body parses to null, so the next getValue() throws and ends in
        // handleLoadingError, with the photo still loading.
        UploadPhotoResponse uploadPhotoResponse = Registry.registry().getGson()
                .fromJson(response.body().string(), UploadPhotoResponse.class);

        // The loading flag is cleared only after a parsed value is set, so the photo stays loading
        // if any earlier step throws.
        loadingPhoto.setPathValue(uploadPhotoResponse.getValue());
        loadingPhoto.setLoading(false);

        setAsMainIfNeeded(loadingPhoto);

        return uploadPhotoResponse;
    }

    /**
     * Marks the uploaded photo as main when no related photo is main. An empty list also makes it
     * main. Example: three siblings with none main, so the uploaded one becomes main; if one
     * sibling already is main, nothing changes.
     */
    private void setAsMainIfNeeded(AttachPhoto loadedPhoto) {
        List<AttachPhoto> photos = localRelatedPhotos(attachPhoto);
        boolean hasMainPhoto = false;

        for (AttachPhoto photo : photos) {
            if (photo.isMainPhoto()) {
                hasMainPhoto = true;
                break;
            }
        }

        if (!hasMainPhoto) {
            loadedPhoto.setMainPhoto(true);
        }
    }

    /**
     * Supplies the photos that share the advert; they are used only to find an existing main
     * photo.
     */
    protected abstract List<AttachPhoto> localRelatedPhotos(AttachPhoto attachPhoto);

    /**
     * Receives any exception from sendLoadingRequest and decides how the photo is marked as
     * failed.
     */
    protected abstract void handleLoadingError(AttachPhoto attachPhoto, Exception e);
}
