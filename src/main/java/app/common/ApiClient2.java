package app.common;

import api.ApiService;
import um.s_2;

public class ApiClient2 {
    private static ApiClient2 instance;
    private ApiService api;


    private ApiClient2() {
        api = new s_2.b_2()
                .b("https://node.videoapp.example/api/")
                .a(vm.a_2.f())
                .d()
                .b(ApiService.class);
    }

    /**
     * Synchronized so concurrent first calls build exactly one instance; later calls return that
     * same instance.
     */
    public static synchronized ApiClient2 getInstance() {
        if (instance == null) {
            instance = new ApiClient2();
        }
        return instance;
    }

    public ApiService getApi() {
        return api;
    }
}
