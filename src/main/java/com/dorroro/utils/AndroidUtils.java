/*
 * Static helpers for cache folders, file listing, timestamps, list intersection and amount
 * formatting.
 */
package com.dorroro.utils;

import android.content.Context;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndroidUtils {

    // 应用缓存目录下的子目录（没有外部存储时用内部缓存）
    public static String getAppCache(Context context, String dir) {
        File root = context.getExternalCacheDir();
        if (root == null)
            root = context.getCacheDir();
        File file = new File(root, dir);
        // Creates missing parent folders as well; the path is returned either way.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    public static List<File> listPathFiles(String path) {
        File[] files = new File(path).listFiles();
        // A missing path, or one that is not a folder, gives an empty list, never null; the order
        // is whatever listFiles returns.
        return files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
    }

    public static int unixTimestamp() {
        // Whole seconds since the epoch, with the milliseconds dropped.
        return (int) (System.currentTimeMillis() / 1000);
    }

    // 两个列表都有的项，按第一个列表的顺序
    public static <T> List<T> getIntersection(List<T> one, List<T> two) {
        // Matching goes through equals, and duplicates drop out: one [a, b, a, c] with two [c, a]
        // gives [a, c].
        List<T> result = new ArrayList<T>();
        for (T t : one) {
            if (two.contains(t) && !result.contains(t))
                result.add(t);
        }
        return result;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    // 金额四舍五入到分，去掉多余的0，如 75.0 -> 75，37.5 -> 37.5
    public static String getNum(Float num) {
        // At most two decimals, rounded HALF_UP: 3.456 gives 3.46.
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(num);
    }
}
