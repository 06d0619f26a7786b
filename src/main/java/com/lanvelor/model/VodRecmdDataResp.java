/*
 * Holds six content groups, each a VodRecmdTypeResp with recommend, hottest and newest DramaInfo
 * lists plus a type_dm string. Once the fields are filled, initData walks the movies, series,
 * animes and varietys groups in that order. Each step records the group's type_dm in the shared
 * static ErrorMessages.typeNames map under a fixed integer key, then prepends type_dm to the image
 * of every DramaInfo in the group's three lists. The change is made in place on the objects the
 * lists hold, so initData should run once per instance, after the groups are set.
 */
package com.lanvelor.model;

import com.lanvelor.jni.ErrorMessages;

import java.util.List;

public class VodRecmdDataResp {

    private VodRecmdTypeResp movies;
    private VodRecmdTypeResp series;
    private VodRecmdTypeResp EnglishSeries;
    private VodRecmdTypeResp animes;
    private VodRecmdTypeResp varietys;
    private VodRecmdTypeResp EnglishMovies;

    public VodRecmdTypeResp getAnimes() {
        return animes;
    }

    public VodRecmdTypeResp getEnglishMovies() {
        return EnglishMovies;
    }

    public VodRecmdTypeResp getEnglishSeries() {
        return EnglishSeries;
    }

    public VodRecmdTypeResp getMovies() {
        return movies;
    }

    public VodRecmdTypeResp getSeries() {
        return series;
    }

    public VodRecmdTypeResp getVarietys() {
        return varietys;
    }

    /**
     * Sets the typeNames keys 1, 2, 4 and 6 in that order. Each step returns early when its group
     * is null, so a missing group leaves its key untouched without stopping the later steps. A
     * second call prefixes every image again: with type_dm "x/", image "a.png" becomes "x/a.png"
     * and then "x/x/a.png".
     */
    public void initData() {
        initMovies();
        initSeries();
        initAnimes();
        initVarietys();
    }

    /**
     * Stores the type_dm of animes under key 4 in ErrorMessages.typeNames, replacing any earlier
     * value for that key. It then rewrites each image in recommend, hottest and newest as type_dm
     * followed by the old image. A DramaInfo object that sits in two of these lists is rewritten
     * once per list, so it ends up with the prefix twice.
     */
    private void initAnimes() {
        if (animes == null) {
            return;
        }
        String type_dm = animes.getType_dm();
        ErrorMessages.typeNames.put(4, type_dm);
        // A null or empty list is skipped, and the remaining lists are still processed.
        List<DramaInfo> recmdList = animes.getRecommend();
        if (recmdList != null && recmdList.size() > 0) {
            for (DramaInfo info : recmdList) {
                info.setImage(type_dm + info.getImage());
            }
        }
        List<DramaInfo> hottestList = animes.getHottest();
        if (hottestList != null && hottestList.size() > 0) {
            for (DramaInfo info : hottestList) {
                info.setImage(type_dm + info.getImage());
            }
        }
        List<DramaInfo> newestList = animes.getNewest();
        if (newestList != null && newestList.size() > 0) {
            for (DramaInfo info : newestList) {
                info.setImage(type_dm + info.getImage());
            }
        }
    }

    private void initEnglishMovies() {
        if (EnglishMovies == null) {
            return;
        }
        String type_dm = EnglishMovies.getType_dm();
        ErrorMessages.typeNames.put(7, type_dm);
        List<DramaInfo> recmdList = EnglishMovies.getRecommend();
        if (recmdList != null && recmdList.size() > 0) {
            for (DramaInfo info : recmdList) {
                info.setImage(type_dm + info.getImage());
            }
        }
        List<DramaInfo> hottestList = EnglishMovies.getHottest();
        if (hottestList != null && hottestList.size() > 0) {
            for (DramaInfo info : hottestList) {
                info.setImage(type_dm + info.getImage());
            }
        }
        List<DramaInfo> newestList = EnglishMovies.getNewest();
        if (newestList != null && newestList.size() > 0) {
            for (DramaInfo info : newestList) {
                info.setImage(type_dm + info.getImage());
            }
        }
    }

    private void initEnglishSeries() {
        if (EnglishSeries == null) {
            return;
        }
        String type_dm = EnglishSeries.getType_dm();
        ErrorMessages.typeNames.put(8, type_dm);
        List<DramaInfo> recmdList = EnglishSeries.getRecommend();
        if (recmdList != null && recmdList.size() > 0) {
            for (DramaInfo info : recmdList) {
                info.setImage(type_dm + info.getImage());
            }
        }
        List<DramaInfo> hottestList = EnglishSeries.getHottest();
        if (hottestList != null && hottestList.size() > 0) {
            for (DramaInfo info : hottestList) {
                info.setImage(type_dm + info.getImage());
            }
        }
        List<DramaInfo> newestList = EnglishSeries.getNewest();
        if (newestList != null && newestList.size() > 0) {
            for (DramaInfo info : newestList) {
                info.setImage(type_dm + info.getImage());
            }
        }
    }

    /**
     * Same steps as initAnimes for movies, with type_dm registered under key 1.
     */
    private void initMovies() {
        if (movies == null) {
            return;
        }
        String type_dm = movies.getType_dm();
        // typeNames is static, so this key is shared by every instance, and the last instance to
        // run initData decides its value.
        ErrorMessages.typeNames.put(1, type_dm);
        List<DramaInfo> recmdList = movies.getRecommend();
        if (recmdList != null && recmdList.size() > 0) {
            for (DramaInfo info : recmdList) {
                info.setImage(type_dm + info.getImage());
            }
        }
        List<DramaInfo> hottestList = movies.getHottest();
        if (hottestList != null && hottestList.size() > 0) {
            for (DramaInfo info : hottestList) {
                info.setImage(type_dm + info.getImage());
            }
        }
        List<DramaInfo> newestList = movies.getNewest();
        if (newestList != null && newestList.size() > 0) {
            for (DramaInfo info : newestList) {
                info.setImage(type_dm + info.getImage());
            }
        }
    }

    /**
     * Same steps for series under key 2; the local is spelled type_dom here but plays the same
     * role as type_dm in the sibling methods.
     */
    private void initSeries() {
        if (series == null) {
            return;
        }
        String type_dom = series.getType_dm();
        ErrorMessages.typeNames.put(2, type_dom);
        List<DramaInfo> recmdList = series.getRecommend();
        if (recmdList != null && recmdList.size() > 0) {
            for (DramaInfo info : recmdList) {
                info.setImage(type_dom + info.getImage());
            }
        }
        List<DramaInfo> hottestList = series.getHottest();
        if (hottestList != null && hottestList.size() > 0) {
            for (DramaInfo info : hottestList) {
                info.setImage(type_dom + info.getImage());
            }
        }
        List<DramaInfo> newestList = series.getNewest();
        if (newestList != null && newestList.size() > 0) {
            for (DramaInfo info : newestList) {
                info.setImage(type_dom + info.getImage());
            }
        }
    }

    /**
     * Same steps for varietys under key 6.
     */
    private void initVarietys() {
        if (varietys == null) {
            return;
        }
        String type_dm = varietys.getType_dm();
        ErrorMessages.typeNames.put(6, type_dm);
        List<DramaInfo> recmdList = varietys.getRecommend();
        if (recmdList != null && recmdList.size() > 0) {
            for (DramaInfo info : recmdList) {
                info.setImage(type_dm + info.getImage());
            }
        }
        List<DramaInfo> hottestList = varietys.getHottest();
        if (hottestList != null && hottestList.size() > 0) {
            for (DramaInfo info : hottestList) {
                info.setImage(type_dm + info.getImage());
            }
        }
        List<DramaInfo> newestList = varietys.getNewest();
        if (newestList != null && newestList.size() > 0) {
            for (DramaInfo info : newestList) {
                info.setImage(type_dm + info.getImage());
            }
        }
    }

    /**
     * These setters store only the group reference; images are not prefixed and typeNames is not
     * updated until initData runs.
     */
    public void setAnimes(VodRecmdTypeResp animes) {
        this.animes = animes;
    }

    public void setEnglishMovies(VodRecmdTypeResp englishMovies) {
        EnglishMovies = englishMovies;
    }

    public void setEnglishSeries(VodRecmdTypeResp englishSeries) {
        EnglishSeries = englishSeries;
    }

    public void setMovies(VodRecmdTypeResp movies) {
        this.movies = movies;
    }

    public void setSeries(VodRecmdTypeResp series) {
        this.series = series;
    }

    public void setVarietys(VodRecmdTypeResp varietys) {
        this.varietys = varietys;
    }
}
