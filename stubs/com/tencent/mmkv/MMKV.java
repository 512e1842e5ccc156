// Stand-in for Tencent MMKV: only initialize, which creates the root folder and returns it (the
// served aar's native library cannot load on the JVM; the app keeps no data in MMKV).
package com.tencent.mmkv;

import java.io.File;

public class MMKV {

    public static String initialize(String rootDir) {
        new File(rootDir).mkdirs();
        return rootDir;
    }
}
