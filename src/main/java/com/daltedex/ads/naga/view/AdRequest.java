package com.daltedex.ads.naga.view;

import com.daltedex.ads.naga.NagaAdSlot;
import com.daltedex.ads.naga.NagaAds;
import com.daltedex.ads.naga.NagaOptions;

/**
 * Request fields for one ad slot; global option values are copied when fromSlot runs.
 */
public class AdRequest
{

    public String appId;
    public String placementId;
    public String appChannel;
    public int adType;
    public String deviceId;
    public String phoneNumber;
    public String token;
    public String oaid;

    public String placementItemIds;
    public String userId;

    public String mediaExtra;

    /**
     * If the SDK options are null, the app, device and token fields stay null. The slot must not
     * be null.
     */
    public static AdRequest fromSlot(int adType, NagaAdSlot agentSlot)
    {
        AdRequest adRequest = new AdRequest();
        adRequest.adType = adType;
        NagaOptions adsSDK = NagaAds.options;
        if (adsSDK != null)
        {
            adRequest.appId = adsSDK.getAppId();
            adRequest.appChannel = adsSDK.getAppChannel();
            adRequest.deviceId = adsSDK.getDeviceId();
            adRequest.phoneNumber = adsSDK.getPhoneNumber();
            adRequest.token = adsSDK.getToken();
            adRequest.oaid = adsSDK.getOaid();

        }
        adRequest.placementId = agentSlot.getPlacementId();

        // The item ids are sent as one comma-separated string.
        String[] placementItemIds = agentSlot.getPlacementItemIds();
        // No item ids gives null; an empty array gives an empty string. For example, {"a","b"}
        // gives "a,b".
        String placementItemIdString = null;
        if (placementItemIds != null)
        {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < placementItemIds.length; i++)
            {
                if (i > 0)
                {
                    builder.append(",");
                }
                builder.append(placementItemIds[i]);

            }

            placementItemIdString = builder.toString();
        }

        adRequest.placementItemIds = placementItemIdString;
        adRequest.userId = agentSlot.getUserId();
        adRequest.mediaExtra = agentSlot.getMediaExtra();
        return adRequest;
    }

}
