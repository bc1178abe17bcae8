/*
 * Holds one FAQ article in two parts: BodyEntity with the text, title and article id, and
 * MainEntity with its listing metadata. Both are plain nested holders with setters and getters and
 * default constructors. No field is checked, parsed or copied between the parts.
 */
package com.dorroro.bean;

public class FAQDetail {
    private BodyEntity body;
    private MainEntity main;

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public void setMain(MainEntity main) {
        this.main = main;
    }

    public BodyEntity getBody() {
        return body;
    }

    public MainEntity getMain() {
        return main;
    }

    /**
     * Keeps the article text and its own title together with article_id, an int that reads 0 when
     * unset.
     */
    public static class BodyEntity {
        private String body;
        private String title;
        private int article_id;

        public void setBody(String body) {
            this.body = body;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        /**
         * Returns the stored text unchanged; nothing in this class transforms or shortens it.
         */
        public String getBody() {
            return body;
        }

        public String getTitle() {
            return title;
        }

        public int getArticle_id() {
            return article_id;
        }
    }

    /**
     * Keeps the article's metadata. Dates such as senddate and updatetime stay strings, as do
     * weight and flag, so callers parse them as needed.
     */
    public static class MainEntity {
        private String senddate;
        private String weight;
        private String keywords;
        private String updatetime;
        private int column_id;
        private String article_code;
        /**
         * ishidden is an int, not a boolean, so callers compare its number; it reads 0 when unset.
         */
        private int ishidden;
        private String seotitle;
        private int id;
        private String author;
        /**
         * This title is separate from BodyEntity's title, and the class does not keep the two in
         * step.
         */
        private String title;
        private String flag;
        private String description;
        /**
         * redirecturl and imageurl are stored as plain strings; nothing here checks or resolves
         * them.
         */
        private String redirecturl;
        private String temp;
        private String imageurl;

        public void setSenddate(String senddate) {
            this.senddate = senddate;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public void setColumn_id(int column_id) {
            this.column_id = column_id;
        }

        public void setArticle_code(String article_code) {
            this.article_code = article_code;
        }

        public void setIshidden(int ishidden) {
            this.ishidden = ishidden;
        }

        public void setSeotitle(String seotitle) {
            this.seotitle = seotitle;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRedirecturl(String redirecturl) {
            this.redirecturl = redirecturl;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getSenddate() {
            return senddate;
        }

        public String getWeight() {
            return weight;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public int getColumn_id() {
            return column_id;
        }

        public String getArticle_code() {
            return article_code;
        }

        public int getIshidden() {
            return ishidden;
        }

        public String getSeotitle() {
            return seotitle;
        }

        public int getId() {
            return id;
        }

        public String getAuthor() {
            return author;
        }

        public String getTitle() {
            return title;
        }

        public String getFlag() {
            return flag;
        }

        public String getDescription() {
            return description;
        }

        public String getRedirecturl() {
            return redirecturl;
        }

        public String getTemp() {
            return temp;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
