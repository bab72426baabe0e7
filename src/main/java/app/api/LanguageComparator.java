/*
 * Orders language keys for a TreeMap. Keys whose track index equals targetIndex come first, in
 * alphabetical order, and the rest follow by ascending index.
 */
package app.api;

import java.util.Comparator;
import java.util.HashMap;

import app.util.TrackIndexUtils;

class LanguageComparator implements Comparator<String> {

   final UrlSortZipper zipper ;
    final  HashMap languageIndexes;
    final int targetIndex;

    LanguageComparator(UrlSortZipper zipper, HashMap languageIndexes,int targetIndex)
    {
        this.zipper = zipper;
        this.languageIndexes = languageIndexes;
        this.targetIndex = targetIndex;
    }
    @Override
    public int compare(String o1, String o2) {
        int indexS1 =TrackIndexUtils.getTrackIndex(languageIndexes, 1, o1);
        int indexS2 =TrackIndexUtils.getTrackIndex(languageIndexes, 1, o2);
        if (targetIndex == indexS1) {
            return targetIndex == indexS2 ? o1.compareTo(o2) : -1;
        }
        if (targetIndex == indexS2) {
            return 1;
        }
        // Keys with equal indexes compare as 0, so a TreeMap keeps only one of them. For example,
        // with target 2 and indexes a=2, b=0, c=5, the order is a, b, c.
        return TrackIndexUtils.getTrackIndex(languageIndexes, 1, o1) -
                TrackIndexUtils.getTrackIndex(languageIndexes, 1, o2);
    }
}
