/*
 * Compares a server version string with the built-in CLIENT_VERSION, part by part, as integers.
 */
package com.lorvavio.services;

/**
 * 客户端版本
 */
public class SystemService {
    /**
     * 本客户端版本，同 AndroidManifest 的 versionName
     */
    public static final String CLIENT_VERSION = "1.0";

    /**
     * 服务器上的版本比本客户端新时返回 true，如 "1.2" 比 "1.0" 新
     */
    public static boolean checkVersion(String clientVersion) {
        if (clientVersion == null) {
            return false;
        }
        String[] server = clientVersion.trim().split("\\.");
        String[] local = CLIENT_VERSION.split("\\.");
        // Missing parts count as 0, so "1.0.0" equals "1.0". The first part that differs decides,
        // and the comparison is numeric, so "1.10" counts as newer than "1.9", unlike a string
        // compare.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? toInt(server[i]) : 0;
            int l = i < local.length ? toInt(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    /**
     * Non-numeric parts such as "beta" count as 0 instead of failing the check.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
