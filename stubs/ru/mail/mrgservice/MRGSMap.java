// Stand-in for the MRGS SDK's map type.
package ru.mail.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<String, Object> {
}
