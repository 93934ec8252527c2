package app.discover;

import um.s_2;

import zl.x_2;

/**
 * Single shared client. Every service call goes to the one base URL set below.
 */
public class ApiClient {

    private static ApiClient instance;
    private ApiService service;

    private ApiClient() {
        service = new s_2.b_2()
                .b("https://api.videoapp.example/api/")
                .a(vm.a_2.f())
                .f(createHttpClient())
                .d()
                .b(ApiService.class);
    }

    private x_2 createHttpClient() {
        km.a_2 logging = new km.a_2();
        logging.d(km.a_2.a_3.BODY);

        return new x_2.b_2()
                .a(logging)
                .b();
    }

    /**
     * Synchronized so that two threads cannot each build a client on first use.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
