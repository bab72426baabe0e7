/*
 * Holds a paged list of static content entries as three levels of nested Serializable beans: a
 * result holds extras, and each extra holds images. Every class is a plain field holder with
 * getters and setters. Serializing the whole tree works only because each nested class also
 * implements Serializable.
 */
package com.lorvorio.hbo.bean.response;

import java.io.Serializable;
import java.util.List;

public class StaticListResp implements Serializable {

    private List<ResultsBean> results;
    /**
     * Stored separately from results and never derived from the list size, so it can differ from
     * results.size(). When unset it is 0.
     */
    private int total;

    public List<ResultsBean> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested classes can be created and serialized without an outer StaticListResp
     * instance.
     */
    public static class ResultsBean implements Serializable {

        private String content;
        private String contentId;
        private String createdAt;
        /**
         * The extras and extrasLandscape fields use the same ExtrasBean type and are two
         * independent lists; nothing here keeps them in step.
         */
        private List<ExtrasBean> extras;
        private List<ExtrasBean> extrasLandscape;
        private String language;
        private String page;
        private String status;
        private String territory;
        private String title;
        private String _id;

        public String getContent() {
            return content;
        }

        public String getContentId() {
            return contentId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public List<ExtrasBean> getExtras() {
            return extras;
        }

        public List<ExtrasBean> getExtrasLandscape() {
            return extrasLandscape;
        }

        public String getLanguage() {
            return language;
        }

        public String getPage() {
            return page;
        }

        public String getStatus() {
            return status;
        }

        public String getTerritory() {
            return territory;
        }

        public String getTitle() {
            return title;
        }

        public String get_id() {
            return _id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setExtras(List<ExtrasBean> extras) {
            this.extras = extras;
        }

        public void setExtrasLandscape(List<ExtrasBean> extrasLandscape) {
            this.extrasLandscape = extrasLandscape;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTerritory(String territory) {
            this.territory = territory;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Each extra carries text fields, an ordering number and a list of images.
         */
        public static class ExtrasBean implements Serializable {

            private String description;
            private List<ImagesBean> images;
            /**
             * An int that defaults to 0 when unset. The list is not sorted by this value here, so
             * any ordering by position is up to the caller.
             */
            private int position;
            private String secondaryText;
            private String tertiaryText;

            public String getDescription() {
                return description;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public int getPosition() {
                return position;
            }

            public String getSecondaryText() {
                return secondaryText;
            }

            public String getTertiaryText() {
                return tertiaryText;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setSecondaryText(String secondaryText) {
                this.secondaryText = secondaryText;
            }

            public void setTertiaryText(String tertiaryText) {
                this.tertiaryText = tertiaryText;
            }


            /**
             * The innermost level, pairing an image string with an image name.
             */
            public static class ImagesBean implements Serializable {

                private String image;
                private String imageName;

                public String getImage() {
                    return image;
                }

                public String getImageName() {
                    return imageName;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setImageName(String imageName) {
                    this.imageName = imageName;
                }
            }
        }
    }
}
