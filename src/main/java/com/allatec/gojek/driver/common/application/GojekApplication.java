/*
 * At startup it points the Config singleton and ApiConfig.current at the same backend address,
 * starts analytics with its token and then registers an EventTracker on the EventBus. Every client
 * is built through create(), which creates webClientFactory on first use and reuses it afterwards.
 * This class never fills apiClientFactory or driverClientFactory.
 */
package com.allatec.gojek.driver.common.application;

import android.app.Application;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.api.retrointerfaces.GoKilatAPI;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.api.retrointerfaces.InAppMessageAPI;

import app.driver.AnalyticsTracker;
import app.driver.ApiClientFactory;
import app.driver.ApiConfig;
import app.driver.Config;
import app.driver.EventBus;
import app.driver.EventTracker;

/**
 * The application: sets the backend address from res/values/config.xml and holds the API clients
 * that screens and services share. Callers create a missing factory themselves and call the init
 * method for a missing client.
 */
public class GojekApplication extends Application {
    public ApiClientFactory webClientFactory;
    public ApiClientFactory apiClientFactory;
    public ApiClientFactory driverClientFactory;
    public IWebService webService;
    public IWebService clientService;
    public IWebService driverService;
    public InAppMessageAPI inAppMessageApi;
    public GoKilatAPI goKilatApi;

    @Override
    public void onCreate() {
        super.onCreate();
        String backendUrl = getString(R.string.backend_url);
        // The one address fills three of the five Config arguments, and the other two get empty
        // strings.
        Config.instance = new Config(backendUrl, backendUrl, "", "", backendUrl);
        ApiConfig.current = new ApiConfig(backendUrl);
        // Analytics is initialised before the EventTracker that wraps the same AnalyticsTracker
        // instance is registered on the bus.
        AnalyticsTracker.getInstance().init(this, getString(R.string.mixpanel_token));
        EventBus.register(new EventTracker(AnalyticsTracker.getInstance()));
    }

    public void initWebService() {
        webService = create(IWebService.class);
    }

    public void injectWebService() {
        // Delegates to initWebService. Each call asks for a new client and replaces whatever
        // webService held.
        initWebService();
    }

    public void initClientService() {
        // Built exactly as webService is, from the same interface and factory, but stored in its
        // own field.
        clientService = create(IWebService.class);
    }

    public void initServices() {
        driverService = create(IWebService.class);
        inAppMessageApi = create(InAppMessageAPI.class);
        goKilatApi = create(GoKilatAPI.class);
    }

    /**
     * Asks the factory for a rest adapter on every call, so each init method produces new client
     * objects and only the factory is kept.
     */
    private <T> T create(Class<T> service) {
        // Because the factory is made lazily here, the init methods can be called in any order
        // once onCreate has run.
        if (webClientFactory == null) {
            webClientFactory = new ApiClientFactory();
        }
        return webClientFactory.createRestAdapter(this).create(service);
    }
}
