/*
 * Serves Google Mobile Ads interstitials and banners through the plugin's advertising interfaces
 * from one lazily created instance. The constructor reads its settings from Android resources.
 * Initializate builds one shared AdRequest.Builder, adding test devices when enabled, and, if
 * interstitials are enabled, creates the interstitial and may start loading it.
 * interstitialListener sends interstitial results to the event last given to ShowInterstitial or
 * FetchInterstitial, and refetches after a close. Each ConfigurateBanner call builds its own
 * banner object with its own AdView, event and listener, reusing the shared builder, so
 * Initializate must run first for that builder to exist.
 */
package com.plugin.Advertising;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingBanner;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingInterstitial;
import com.plugin.Advertising.Interfaces.IBannerData;

public class AdvertisingAdMobile implements IAdvertising, IAdvertisingInterstitial, IAdvertisingBanner {
    //#region Atributos
    private static AdvertisingAdMobile m_instance = null;  // Instancia principal
    //#endregion Atributos


    //#region Configuracion
    protected boolean actived = false;
    /**
     * Defaults only; the constructor overwrites both ids and every flag below with resource
     * values.
     */
    protected String AdMobileBannerId = "ca-app-pub-xxxxxxxxxxxxxxxx/hhhhhhhhhh";   // Contiene el id de AdMobile Banner
    protected String AdMobileInterstitialId = "ca-app-pub-xxxxxxxxxxxxxxxx/hhhhhhhhhh";   // Contiene el id del AdMobile Interstitial
    protected boolean disabledAutomaticFetchInterstitial = false;
    protected boolean disabledAutomaticFetchBanner = false;
    protected boolean enabledInterstitial = false;
    protected boolean enabledBanner = false;
    protected boolean AdMobileEnabledTestDevice = false;
    //#endregion Configuracion


    //#region Flags
    private boolean m_initializer = false;   // Usado para comprobar si se inicializo
    //#endregion Flags


    //#region Advertising events
    // Evento que es informado al iniciar
    private IAdvertisingEvent m_eventAdvertising = null;

    // Evento para Interstitial
    private IAdvertisingEvent m_eventInterstitial = null;
    // Evento para banner
    private IAdvertisingEvent m_eventBanner = null;

    // Indica que se dio por completado
    private boolean m_finished = false;
    //#endregion Advertising events


    //#region Propiedades
    // Interstitial
    private InterstitialAd m_interstitial = null;
    // Órden de anuncio
    private AdRequest.Builder m_adMobileBuilder = null;
    //#endregion Propiedades


    //#region Constructor
    private AdvertisingAdMobile() {
        // Needs Advertising.getContext() to return a context. AdMobileTestDevices, declared
        // further down, is also filled here.
        actived = Advertising.getContext().getResources().getBoolean(R.bool.AdMobile_Actived);
        AdMobileBannerId = Advertising.getContext().getResources().getString(R.string.AdMobile_BannerId);
        AdMobileInterstitialId = Advertising.getContext().getResources().getString(R.string.AdMobile_InterstitialId);
        disabledAutomaticFetchInterstitial = Advertising.getContext().getResources().getBoolean(R.bool.AdMobile_DisabledAutomaticFetchInterstitial);
        disabledAutomaticFetchBanner = Advertising.getContext().getResources().getBoolean(R.bool.AdMobile_DisabledAutomaticFetchBanner);
        enabledInterstitial = Advertising.getContext().getResources().getBoolean(R.bool.AdMobile_EnabledInterstitial);
        enabledBanner = Advertising.getContext().getResources().getBoolean(R.bool.AdMobile_EnabledBanner);
        AdMobileEnabledTestDevice = Advertising.getContext().getResources().getBoolean(R.bool.AdMobile_EnabledTestDevice);
        AdMobileTestDevices = Advertising.getContext().getResources().getStringArray(R.array.AdMobile_TestDevices);
    }
    //#endregion Constructor


    //#region Singleton
    public static AdvertisingAdMobile getInstance() {
        // Double-checked lazy creation, so concurrent first calls still share one instance.
        if (m_instance == null) {
            synchronized (AdvertisingAdMobile.class) {
                if (m_instance == null) {
                    m_instance = new AdvertisingAdMobile();
                }
            }
        }

        return m_instance;
    }
    //#endregion Singleton


    //#region Propiedades heredadas
    @Override
    public int getId() {
        return Advertising.ADMOBILE;
    }
    //#endregion Propiedades heredadas


    //#region Initialization (Application Resume y Pause)

    @Override
    public boolean getActived() {
        return actived;
    }

    @Override
    public void setActived(boolean value) {
        actived = value;
    }

    @Override
    public void Initializate(IAdvertisingEvent event) {
        m_eventAdvertising = event;

        // Only the first call while active builds the request builder. Later calls only replace
        // m_eventAdvertising, which interstitialListener.onAdLoaded also notifies.
        if (!isInitializer() && actived) {
            Log.d("Advertising", "AdvertisingAdMobile::Initializate()");

            // Creación builder
            m_adMobileBuilder = new AdRequest.Builder();

            // When testing is enabled, the emulator is always added first, then each id from the
            // AdMobile_TestDevices resource array.
            if (AdMobileEnabledTestDevice) {
                m_adMobileBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
                for (String testDevice : AdMobileTestDevices) {
                    m_adMobileBuilder.addTestDevice(testDevice);
                }
            }

            // This block never runs again, so enabling interstitials afterwards creates no
            // interstitial, and ShowInterstitial then always reports Failed.
            m_initializer = true;

            if (enabledInterstitial) {
                InitializateInterestinal();
            }
        }
    }

    /**
     * Creates the single interstitial object and attaches interstitialListener, which handles all
     * later interstitial callbacks.
     */
    protected void InitializateInterestinal() {
        m_interstitial = new InterstitialAd(Advertising.getContext());
        m_interstitial.setAdUnitId(AdMobileInterstitialId);
        m_interstitial.setAdListener(interstitialListener);

        if (!disabledAutomaticFetchInterstitial) {
            FetchInterstitial(null);
        }
    }

    @Override
    public boolean isInitializer() {
        return m_initializer;
    }
    //#endregion Initialization (Application Resume y Pause)


    //#region Interstitial
    @Override
    public boolean getEnabledInterstitial() {
        return enabledInterstitial;
    }

    @Override
    public void setEnabledInterstitial(boolean enabledInterstitial) {
        this.enabledInterstitial = enabledInterstitial;
    }

    @Override
    public boolean getDisabledAutomaticFetchInterstitial() {
        return disabledAutomaticFetchInterstitial;
    }

    @Override
    public void setDisabledAutomaticFetchInterstitial(boolean disabledAutomaticFetchInterstitial) {
        this.disabledAutomaticFetchInterstitial = disabledAutomaticFetchInterstitial;
    }

    @Override
    public boolean ShowInterstitial(IAdvertisingEvent event) {
        boolean result = false;

        if (event != null) {
            m_eventInterstitial = event;
        }

        // Only a loaded ad is shown; otherwise Failed is sent at once and false is returned.
        if (isAvailableInterstitial()) {
            m_interstitial.show();
            result = true;
        } else {
            if (m_eventInterstitial != null) {
                m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Failed, this));
            }
        }

        return result;
    }

    @Override
    public void FetchInterstitial(IAdvertisingEvent event) {
        if (event != null) {
            m_eventInterstitial = event;
        }

        // A new request is made only when nothing is loaded, and only once the interstitial exists
        // (Initializate with interstitials enabled). With an ad already loaded, the caller gets
        // FetchSuccess at once instead of a second request.
        if (!isAvailableInterstitial()) {
            if (m_interstitial != null) {
                // Every request is built from the shared builder, so interstitials and banners
                // carry the same test-device set.
                m_interstitial.loadAd(m_adMobileBuilder.build());
            }
        } else {
            if (m_initializer && m_eventInterstitial != null) {
                m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchSuccess, this));
            }
        }
    }

    @Override
    public boolean isAvailableInterstitial() {
        return m_initializer && m_interstitial != null && m_interstitial.isLoaded();
    }
    //#endregion Interstitial


    //#region Banner
    @Override
    public boolean getEnabledBanner() {
        return enabledBanner;
    }

    @Override
    public void setEnabledBanner(boolean enabledBanner) {
        this.enabledBanner = enabledBanner;
    }

    @Override
    public boolean getDisabledAutomaticFetchBanner() {
        return disabledAutomaticFetchBanner;
    }

    @Override
    public void setDisabledAutomaticFetchBanner(boolean disabledAutomaticFetchBanner) {
        this.disabledAutomaticFetchBanner = disabledAutomaticFetchBanner;
    }

    @Override
    public IBannerData ConfigurateBanner(ViewGroup container, FrameLayout.LayoutParams params, IAdvertisingEvent event) {
        // The result is null whenever setup throws, including when container is null, so callers
        // must check it.
        com.plugin.Advertising.BannerDataAdMobile bannerData = null;

        try {
            bannerData = new com.plugin.Advertising.BannerDataAdMobile();

            if (event != null) {
                m_eventBanner = event;
                bannerData.event = event;
            }

            bannerData.m_adMobileBuilder = m_adMobileBuilder;
            // Starts out hidden, so a finished load does not reveal the banner until it is shown
            // explicitly.
            bannerData.m_showBanner = false;

            // -------------------------------------- AdView --------------------------------------
            bannerData.adView = new AdView(Advertising.getContext());
            bannerData.adView.setAdUnitId(AdMobileBannerId);

            // SMART_BANNER has the SDK size the banner to the screen width.
            bannerData.adView.setAdSize(AdSize.SMART_BANNER);
            bannerData.adView.setAdListener(bannerData.bannerListener);

            bannerData.adView.setLayoutParams(params);
            // Paused and invisible, so the view can be attached to the layout without showing or
            // running.
            bannerData.adView.pause();
            bannerData.adView.setVisibility(View.INVISIBLE);

            // Se agrega a su vista padre
            if (container != null) {
                container.addView(bannerData.adView);
            } else {
                // Thrown to reach the catch below, which logs the error and returns null instead
                // of a half-built banner.
                throw new Exception("view == null");
            }

            if (!disabledAutomaticFetchBanner) {
                // Starts the first load right away unless automatic banner fetch is disabled; the
                // banner's own event receives the result.
                bannerData.FetchBanner();
            }

        }
        catch (Exception e) {
            Log.e("Advertising", "ConfigurateBanner", e);
            e.printStackTrace();

            bannerData = null;
        }

        return bannerData;
    }
    //#endregion Banner


    //#region Configuracion Interna
    public String[] AdMobileTestDevices;
    //#endregion Configuracion Interna


    //#region Listener
    private AdListener interstitialListener = new AdListener() {
        // Refetches first, so a new ad is loading while the caller handles Closed. If no
        // leave-application callback set m_finished during this showing, Skipped is reported
        // before Closed.
        @Override
        public void onAdClosed() {
            super.onAdClosed();

            if (!disabledAutomaticFetchInterstitial) {
                FetchInterstitial(null);
            }

            if (m_eventInterstitial != null) {
                if (!m_finished) {
                    m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Skipped, AdvertisingAdMobile.getInstance()));
                }
                m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Closed, AdvertisingAdMobile.getInstance()));
            }

            // Reset so that each showing starts out unfinished.
            m_finished = false;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

            if (m_eventInterstitial != null) {
                m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchFailed, AdvertisingAdMobile.getInstance()));
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();

            // Leaving the app from the ad is what counts as finishing an interstitial, and it
            // stops the later close from reporting Skipped.
            m_finished = true;

            if (m_eventInterstitial != null) {
                m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Finished, AdvertisingAdMobile.getInstance()));
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            // A load is reported to both the initialisation event and the interstitial event, so a
            // listener registered as both hears FetchSuccess twice.
            if (m_eventAdvertising != null) {
                m_eventAdvertising.CallbackResult(new EventResult(EventTypes.FetchSuccess, AdvertisingAdMobile.getInstance()));
            }

            if (m_eventInterstitial != null) {
                m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchSuccess, AdvertisingAdMobile.getInstance()));
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();

            if (m_eventInterstitial != null) {
                m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Opened, AdvertisingAdMobile.getInstance()));
            }
        }
    };
    //#endregion Listener


    public class BannerDataAdMobile {
        //#region IBannerData Properties
        public IAdvertisingEvent event = null;
        public AdView adView = null;
        //#endregion IBannerData Properties


        //#region AdMobile
        public boolean m_showBanner = false;
        /**
         * Shared with the provider, so banner requests carry the same test setup as interstitial
         * requests.
         */
        public AdRequest.Builder m_adMobileBuilder = null;
        public AdListener bannerListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // A load shows the view only after ShowBanner has asked for it; otherwise the view
                // stays invisible.
                if (m_showBanner) {
                    adView.setVisibility(View.VISIBLE);
                }

                if (event != null) {
                    event.CallbackResult(new EventResult(EventTypes.FetchSuccess, AdvertisingAdMobile.this));
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (event != null) {
                    event.CallbackResult(new EventResult(EventTypes.FetchFailed, AdvertisingAdMobile.this));
                }
            }
        };
        //#endregion AdMobile


        //#region IBannerData heredadas
        public boolean HideBanner() {
            // The request to hide is recorded even if the call fails, so a later load will not
            // reveal the banner.
            m_showBanner = false;

            boolean result;

            // isShown also requires the view to be attached and every ancestor to be visible.
            // Hiding a view that is already hidden or not attached sends Failed and returns false.
            if (adView != null && adView.isShown()) {
                adView.setVisibility(View.INVISIBLE);
                adView.pause();
                result = true;
            } else {
                if (event != null) {
                    event.CallbackResult(new EventResult(EventTypes.Failed, AdvertisingAdMobile.this));
                }
                result = false;
            }

            return result;
        }

        public boolean ShowBanner() {
            m_showBanner = true;

            boolean result;

            // Succeeds only when the view is not currently displayed; a banner already on screen
            // gives Failed and false.
            if (adView != null && !adView.isShown()) {
                adView.setVisibility(View.VISIBLE);
                adView.resume();
                result = true;
            } else {
                if (event != null) {
                    event.CallbackResult(new EventResult(EventTypes.Failed, AdvertisingAdMobile.this));
                }
                result = false;
            }

            return result;
        }

        public void FetchBanner() {
            // Loads whenever there is a view with an ad unit id; without one, nothing can load.
            if (HaveBanner()) {
                adView.loadAd(m_adMobileBuilder.build());
            } else {
                if (event != null) {
                    event.CallbackResult(new EventResult(EventTypes.FetchFailed, AdvertisingAdMobile.this));
                }
            }
        }

        public boolean HaveBanner() {
            // After RemoveBanner sets adView to null this is false, so later fetches report
            // FetchFailed.
            return adView != null && adView.getAdUnitId() != null;
        }

        /**
         * Detaches the view from its parent and drops the reference. A view with no parent makes
         * the cast call throw, which is caught and returns false with adView kept; with no view at
         * all the result is true.
         */
        public boolean RemoveBanner() {
            try {
                if (adView != null) {
                    ((ViewGroup)adView.getParent()).removeView(adView);
                    adView = null;
                }
            } catch (Exception e) {
                Log.e("Advertising", "RemoveBanner", e);
                e.printStackTrace();

                return false;
            }

            return true;
        }
        //#endregion IBannerData heredadas
    }
}
