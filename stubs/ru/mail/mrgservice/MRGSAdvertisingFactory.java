// Stand-in for the MRGS advertising factory: one shared advert, or a new one on request.
package ru.mail.mrgservice;

import ru.mail.mrgservice.advertising.MRGSAdvert;

public class MRGSAdvertisingFactory {
    private static MRGSAdvert sAdvert;

    public static synchronized MRGSAdvert getMRGSAdvertising() {
        if (sAdvert == null) {
            sAdvert = new MRGSAdvert();
        }
        return sAdvert;
    }

    // A video advert behaves like a static one here.
    public static MRGSAdvert createMRGSAdvertising(boolean video) {
        return new MRGSAdvert();
    }
}
