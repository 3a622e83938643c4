// Stand-in for the MRGS SDK: holds the server data delegate interface.
package ru.mail.mrgservice;

public class MRGSServerData {
    public interface MRGSServerDataDelegate {
        void loadServerDataDidFinished(MRGSMap resultParams);

        void loadPromoBannersDidFinished(MRGSMap resultParams);
    }
}
