// Stands in for the shop library's entry point (the library itself is not rebuilt here): init fills
// the shop's shared state (MECDataHolder, ECSServiceRegistry) from what the app hands in and from
// service discovery, and launch opens a plain landing screen (MECLandingFragment) on the project's
// own shop screens and calls. It takes no payment.
package com.philips.platform.mec.integration;

import com.philips.platform.appinfra.AppInfra;
import com.philips.platform.appinfra.appconfiguration.AppConfigurationInterface;
import com.philips.platform.appinfra.servicediscovery.ServiceDiscoveryInterface;
import com.philips.platform.appinfra.servicediscovery.model.ServiceDiscoveryService;
import com.philips.platform.mec.utils.MECDataHolder;
import com.philips.platform.pif.DataInterface.MEC.MECException;
import com.philips.platform.uappframework.launcher.FragmentLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.ECSServiceRegistry;

public class MECInterface {
    /** The shop keys service discovery answers: the commerce base and the site of the country. */
    private static final String BASE_URL_KEY = "iap.baseurl";
    private static final String SITE_KEY = "ecs.siteId";
    /** Each shop service and the placeholders its request fills in its URL. */
    private static final Map<String, String> SERVICES = new LinkedHashMap<>();

    static {
        String common = "siteId=%siteId%&language=%language%&country=%country%";
        for (String id : Arrays.asList("ecs.config", "ecs.oAuth", "ecs.fetchOrderHistory", "ecs.fetchAddress",
                "ecs.validatePayment", "ecs.notifyMe")) {
            SERVICES.put(id, common);
        }
        for (String id : Arrays.asList("ecs.getCart", "ecs.updateCart", "ecs.createAndUpdateAddress",
                "ecs.setDeliveryMode", "ecs.submitOrder", "ecs.applyVoucher", "ecs.removeVoucher")) {
            SERVICES.put(id, common + "&cartId=%cartId%");
        }
        SERVICES.put("ecs.createCart", common + "&ctn=%ctn%&quantity=%quantity%");
        SERVICES.put("ecs.addToCart", common + "&ctn=%ctn%&quantity=%quantity%&cartId=%cartId%");
        SERVICES.put("ecs.productDetails", common + "&ctn=%ctn%");
        SERVICES.put("ecs.fetchOrderHistoryDetails", common + "&orderId=%orderId%");
        SERVICES.put("ecs.collectionPoints", common + "&deliveryMode=%deliveryMode%&unit=%unit%");
    }

    private MECDependencies dependencies;
    private MECSettings settings;

    public void init(MECDependencies dependencies, MECSettings settings) {
        this.dependencies = dependencies;
        this.settings = settings;
        AppInfra appInfra = dependencies.getAppInfra();
        MECDataHolder.INSTANCE.setAppInfra(appInfra);
        MECDataHolder.INSTANCE.setUserDataInterface(dependencies.getUserDataInterface());
        ECSServiceRegistry.appInfra = appInfra;
        Object apiKey = appInfra.getConfigInterface().getPropertyForKey("apiKey", "MEC",
                new AppConfigurationInterface.AppConfigurationError());
        ECSServiceRegistry.INSTANCE.setApiKey(apiKey instanceof String ? (String) apiKey : null);
        List<String> ids = new ArrayList<>(SERVICES.keySet());
        ids.add(BASE_URL_KEY);
        ids.add(SITE_KEY);
        appInfra.getServiceDiscovery().getServicesWithCountryPreference(ids,
                new ServiceDiscoveryInterface.OnGetServiceUrlMapListener() {
                    @Override
                    public void onSuccess(Map<String, ServiceDiscoveryService> urlMap) {
                        ServiceDiscoveryService base = urlMap.get(BASE_URL_KEY);
                        ServiceDiscoveryService site = urlMap.get(SITE_KEY);
                        if (base == null || base.getLocale() == null) return;
                        ECSServiceRegistry.locale = base.getLocale();
                        MECDataHolder.INSTANCE.setLocale(base.getLocale());
                        ECSServiceRegistry.INSTANCE.setBaseUrl(base.getConfigUrls());
                        ECSServiceRegistry.INSTANCE.getSite().setSiteId(site != null ? site.getConfigUrls() : null);
                        for (Map.Entry<String, String> service : SERVICES.entrySet()) {
                            ServiceDiscoveryService found = urlMap.get(service.getKey());
                            if (found != null && found.getConfigUrls() != null) {
                                ECSServiceRegistry.INSTANCE.getServiceUrls().put(service.getKey(),
                                        found.getConfigUrls() + "?" + service.getValue());
                            }
                        }
                    }

                    @Override
                    public void onError(ServiceDiscoveryInterface.OnErrorListener.ERRORVALUES error, String message) {
                        appInfra.getLogging().log(com.philips.platform.appinfra.logging.LoggingInterface.LogLevel.ERROR,
                                "MECInterface", "Service discovery failed: " + message);
                    }
                }, null);
    }

    /**
     * Opens the landing screen for the flow's landing view and CTNs in the launcher's container.
     * Without init, a fragment launcher or CTNs there is no shop to open.
     */
    public void launch(FragmentLauncher fragmentLauncher, MECLaunchInput launchInput) throws MECException {
        MECFlowConfigurator flow = launchInput == null ? null : launchInput.getFlowConfigurator();
        if (dependencies == null || fragmentLauncher == null || flow == null
                || flow.getProductCTNs() == null || flow.getProductCTNs().isEmpty()) {
            throw new MECException("The shop needs init, a fragment launcher and the products' CTNs");
        }
        MECDataHolder.INSTANCE.setActionBarListener(fragmentLauncher.getActionbarListener());
        MECDataHolder.INSTANCE.setCartUpdateListener(launchInput.getCartUpdateListener());
        MECLandingFragment landing = MECLandingFragment.Companion.newInstance(flow.getProductCTNs(), flow.getLandingView());
        fragmentLauncher.getFragmentActivity().getSupportFragmentManager().beginTransaction()
                .replace(fragmentLauncher.getParentContainerResourceID(), landing, MECLandingFragment.TAG)
                .addToBackStack(MECLandingFragment.TAG)
                .commitAllowingStateLoss();
    }
}
