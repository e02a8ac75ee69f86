/*
 * Reads total device memory from the kernel's meminfo file.
 */
package org.cocos2dx.cpp;

import java.io.BufferedReader;
import java.io.FileReader;

public class CQUtil {

    // 设备总内存（字节），读自 /proc/meminfo 的 MemTotal（单位 kB）；读不到时为 0
    public static long getTotalMemorySizeInByte() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // All non-digits are stripped, so "MemTotal:  3870000 kB" gives 3870000, which
                    // times 1024 is 3962880000 bytes.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
