/*
 * Serves AdColony video ads through the plugin's advertising interfaces from one lazily created
 * instance. The constructor reads its settings from Android resources. Initializate configures the
 * SDK once, registers this object for availability changes and, unless automatic fetch is
 * disabled, prepares a video ad. Two SDK callbacks drive the state: availability changes set
 * m_available for the configured zone, and a finished attempt clears it and refetches. Every video
 * result goes to the IAdvertisingEvent last passed to ShowVideo or FetchVideo, so all callers
 * share one listener.
 */
package com.plugin.Advertising;

import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingVideo;

public class AdvertisingAdColony implements IAdvertising, IAdvertisingVideo, AdColonyAdListener, AdColonyAdAvailabilityListener {
    //#region Atributos
    private static AdvertisingAdColony m_instance = null;  // Instancia principal
    //#endregion Atributos


    //#region Configuracion
    protected boolean actived = false;
    /**
     * Defaults only; the constructor replaces these three strings and both flags with values from
     * Android resources.
     */
    protected String AdColonyVersion = "version:1.0,store:google";
    protected String AdColonyAppId = "appxxxxxxxxxxxxxxxxx";
    protected String AdColonyZoneId = "vzxxxxxxxxxxxxxxxxxx";
    protected boolean disabledAutomaticFetchVideo = false;
    //#endregion Configuracion


    //#region Flags
    private boolean m_initializer = false;   // Usado para comprobar si se inicializo
    /**
     * Set only by onAdColonyAdAvailabilityChange, where it becomes true just for the configured
     * zone, and cleared when an ad attempt finishes; isAvailableVideo requires it.
     */
    private boolean m_available = false;   // Usado para comprobar si esta disponible
    //#endregion Flags


    //#region Advertising events
    // Eventos cuando sale el video
    private IAdvertisingEvent m_eventVideo = null;

    // Evento que es informado al iniciar
    private IAdvertisingEvent m_eventAdvertising = null;
    //#endregion Advertising events


    //#region Propiedades
    private AdColonyVideoAd m_videoAd;
    //#endregion Propiedades


    //#region Constructor
    private AdvertisingAdColony() {
        // Every setting comes from resources, so Advertising.getContext() must already return a
        // context before the first getInstance call.
        actived = Advertising.getContext().getResources().getBoolean(R.bool.AdColony_Actived);
        AdColonyVersion = Advertising.getContext().getResources().getString(R.string.AdColony_Version);
        AdColonyAppId = Advertising.getContext().getResources().getString(R.string.AdColony_AppId);
        AdColonyZoneId = Advertising.getContext().getResources().getString(R.string.AdColony_ZoneId);
        disabledAutomaticFetchVideo = Advertising.getContext().getResources().getBoolean(R.bool.AdColony_DisabledAutomaticFetchVideo);
    }
    //#endregion Constructor


    //#region Singleton
    public static AdvertisingAdColony getInstance() {
        // Double-checked lazy creation: the outer test skips locking once the instance exists, and
        // the inner test stops two threads that both saw null from each building one.
        if (m_instance == null) {
            synchronized (AdvertisingAdColony.class) {
                if (m_instance == null) {
                    m_instance = new AdvertisingAdColony();
                }
            }
        }

        return m_instance;
    }
    //#endregion Singleton


    //#region Propiedades heredadas
    @Override
    public int getId() {
        return Advertising.ADCOLONY;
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

        // Runs only once; later calls just replace the stored event. With actived false nothing is
        // configured, so isInitializer and isAvailableVideo stay false.
        if (!isInitializer() && actived) {
            Log.d("Advertising", "AdvertisingAdColony::Initializate()");

            AdColony.configure(Advertising.getAcivity(), AdColonyVersion, AdColonyAppId, AdColonyZoneId);
            AdColony.addAdAvailabilityListener(this);

            m_initializer = true;

            if (!disabledAutomaticFetchVideo) {
                // Passing null keeps any video event that was already registered.
                FetchVideo(null);
            }
        }
    }

    @Override
    public boolean isInitializer() {
        return m_initializer;
    }

    //#endregion Initialization (Application Resume y Pause)


    //#region Video
    @Override
    public boolean getEnabledVideo() {
        return actived;
    }

    @Override
    public void setEnabledVideo(boolean enabledVideo) {
        // Solo soporta si esta activo
    }

    /**
     * Always reports true, whatever disabledAutomaticFetchVideo was read from resources.
     */
    @Override
    public boolean getDisabledAutomaticFetchVideo() {
        return true;
    }

    @Override
    public void setDisabledAutomaticFetchVideo(boolean disabledAutomaticFetchVideo) {
        // No lo soporta
    }

    @Override
    public boolean ShowVideo(IAdvertisingEvent event) {
        boolean result = false;

        if (event != null) {
            m_eventVideo = event;
        }

        // Showing needs initialisation, an availability signal for this zone and a ready ad
        // object. Otherwise the caller hears Failed at once and gets false.
        if (isAvailableVideo()) {
            m_videoAd.show();
            result = true;
        } else {
            if (m_eventVideo != null) {
                m_eventVideo.CallbackResult(new EventResult(EventTypes.Failed, this));
            }
        }

        return result;
    }

    @Override
    public void FetchVideo(IAdvertisingEvent event) {
        if (event != null) {
            m_eventVideo = event;
        }

        // Each call replaces the ad object with a new one for the zone. FetchSuccess is sent here
        // only if the new object is already ready; otherwise the availability listener reports
        // later.
        m_videoAd = new AdColonyVideoAd(AdColonyZoneId).withListener(this);

        if (m_initializer && m_eventVideo != null && isAvailableVideo())
            m_eventVideo.CallbackResult(new EventResult(EventTypes.FetchSuccess, this));

    }

    @Override
    public boolean isAvailableVideo() {
        return m_initializer && m_available && m_videoAd != null && m_videoAd.isReady();
    }
    //#endregion Video


    //#region AdColonyAdAvailabilityListener
    @Override
    public void onAdColonyAdAvailabilityChange (boolean available, String zone_id) {
        // A change for another zone, or for a null zone, counts as unavailable. For example,
        // available=true with a zone id other than AdColonyZoneId sets false and sends
        // FetchFailed.
        m_available = available && zone_id != null && zone_id.equals(AdColonyZoneId);

        if (m_eventVideo != null) {
            m_eventVideo.CallbackResult(m_available ? new EventResult(EventTypes.FetchSuccess, this) : new EventResult(EventTypes.FetchFailed, this));
        }
    }
    //#endregion AdColonyAdAvailabilityListener


    //#region AdColonyAdListener
    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        if (m_eventVideo != null) {
            // A started ad with no fill is reported as Failed rather than Opened.
            if (ad.noFill()) {
                m_eventVideo.CallbackResult(new EventResult(EventTypes.Failed, this));
            } else {
                m_eventVideo.CallbackResult(new EventResult(EventTypes.Opened, this));
            }
        }
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        // Each attempt uses up availability, so the next show waits for a fresh availability
        // signal.
        m_available = false;

        // The refetch runs even when no event is registered, and before the events, so an
        // attempt that ends with Failed only is refetched too.
        if (!disabledAutomaticFetchVideo) {
            FetchVideo(null);
        }

        if (m_eventVideo != null) {
            // An attempt with no fill, or one not shown, ends with Failed alone; the return skips
            // Closed.
            if (ad.noFill() || ad.notShown()) {
                m_eventVideo.CallbackResult(new EventResult(EventTypes.Failed, this));
                return;
            }

            // These two conditions exclude each other: a shown ad gives Skipped if skipped or
            // canceled, Finished otherwise, and Closed follows in both cases.
            if (ad.shown() && (ad.skipped() || ad.canceled())) {
                m_eventVideo.CallbackResult(new EventResult(EventTypes.Skipped, this));
            }

            if (ad.shown() && !ad.skipped() && !ad.canceled()) {
                m_eventVideo.CallbackResult(new EventResult(EventTypes.Finished, this));
            }

            m_eventVideo.CallbackResult(new EventResult(EventTypes.Closed, this));
        }
    }
    //#endregion AdColonyAdListener
}
