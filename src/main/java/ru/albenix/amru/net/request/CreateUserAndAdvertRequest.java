/*
 * Registers a user and posts an advert in one call, advert.createUserAndAdvert, through the plain
 * BaseRequest without a token. The phone login and the confirmation code go in a user object, and
 * the advert options are converted into a CreatedAdvert. Both are built when loadData creates the
 * Body, so any conversion error is raised from loadDataFromNetwork and not from the constructor.
 */
package ru.albenix.amru.net.request;

import retrofit.client.Response;

import ru.albenix.amru.model.CreatedAdvert;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.net.response.CreateUserAndAdvertResponse;
import ru.albenix.amru.utils.Convert;

public class CreateUserAndAdvertRequest extends BaseRequest<CreateUserAndAdvertResponse> {

    /**
     * Kept as given; digits are extracted only when the body is built.
     */
    private String login;
    private String code;
    private AdvertOptions advertOptions;

    public CreateUserAndAdvertRequest(String login, String code, AdvertOptions advertOptions) {
        super(CreateUserAndAdvertResponse.class);
        this.login = login;
        this.code = code;
        this.advertOptions = advertOptions;
    }

    @Override
    protected Response loadData() throws Exception {
        // A fresh Body is built on each call, so the login, code and advert are converted again
        // every time.
        return getService().createUserAndAdvert(new Body(login, code, advertOptions));
    }

    @Override
    protected void loadDataSuccess(CreateUserAndAdvertResponse response) {
        //nothing
    }

    public class Body extends BaseRequestModel {
        private String method;
        private Params params;

        public Body(String login, String code, AdvertOptions advertOptions) {
            method = "advert.createUserAndAdvert";
            Params params = new Params();
            params.setUser(new User(login, code));
            params.setAdvert(advertOptions);
            this.params = params;
        }

        private class User {
            private String login; //телефонный номер, только цифры
            private Integer code; //код подтверждения
            private String loginType; //Тип логина, в настоящий момент используется только phone

            public User(String login, String code) {
                // Only the digits of the login reach the server, as Convert.getOnlyDigitsPhone
                // extracts them.
                this.login = Convert.getOnlyDigitsPhone(login);
                // The code string must parse as an int: "12a4" or null throws
                // NumberFormatException, and "0421" is sent as the number 421.
                this.code = Integer.valueOf(code);
                // Set unconditionally, so the login type is always phone.
                loginType = "phone";
            }

            public void setLogin(String login) {
                this.login = login;
            }

            public void setCode(Integer code) {
                this.code = code;
            }

            public void setLoginType(String loginType) {
                this.loginType = loginType;
            }
        }

        private class Params {
            /**
             * Package-private fields are still serialized by Gson, giving the params the keys
             * advert and user.
             */
            CreatedAdvert advert;
            User user;

            public void setUser(User user) {
                this.user = user;
            }

            /**
             * Создаем спец объект объявления из параметров объявления.
             */
            public void setAdvert(AdvertOptions advertOptions) {
                advert = new CreatedAdvert(advertOptions, null);
            }
        }
    }
}
