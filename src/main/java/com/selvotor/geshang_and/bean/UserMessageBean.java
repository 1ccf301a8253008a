/*
 * Carries one user message record as twelve fields: the strings id, resume, hasUrl, url, content,
 * uId, readFlg and validFlg, the int fromType, and the three long times createTime, readedTime and
 * releaseTime. Instances are built only through the all-argument constructor, since no no-arg one
 * exists, and each field can be changed afterwards through its setter. equals, hashCode and
 * toString each cover all twelve fields through the getters, so any field changed after the object
 * is placed in a hash set or map changes its hash.
 */
package com.selvotor.geshang_and.bean;

public class UserMessageBean {
    private String content;
    private long createTime;
    private int fromType;
    private String hasUrl;
    private String id;
    private String readFlg;
    private long readedTime;
    private long releaseTime;
    private String resume;
    private String url;
    /**
     * Its accessors are getuId and setuId, with a lower-case u right after get and set, and
     * callers must use those exact names.
     */
    private String uId;
    private String validFlg;

    /**
     * equals calls this on the other object so that a subclass overriding it can refuse equality
     * with a plain instance, keeping equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof UserMessageBean;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserMessageBean)) {
            return false;
        }
        UserMessageBean other = (UserMessageBean) o;
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$id = getId();
        Object other$id = other.getId();
        // String fields are compared with String.equals, so flags such as readFlg and validFlg
        // match only on identical text, letter case included, and two nulls count as a match.
        if (this$id != null ? !this$id.equals(other$id) : other$id != null) {
            return false;
        }
        if (getFromType() != other.getFromType()) {
            return false;
        }
        Object this$resume = getResume();
        Object other$resume = other.getResume();
        if (this$resume != null ? !this$resume.equals(other$resume) : other$resume != null) {
            return false;
        }
        Object this$hasUrl = getHasUrl();
        Object other$hasUrl = other.getHasUrl();
        if (this$hasUrl != null ? !this$hasUrl.equals(other$hasUrl) : other$hasUrl != null) {
            return false;
        }
        Object this$url = getUrl();
        Object other$url = other.getUrl();
        if (this$url != null ? !this$url.equals(other$url) : other$url != null) {
            return false;
        }
        Object this$content = getContent();
        Object other$content = other.getContent();
        if (this$content != null ? !this$content.equals(other$content) : other$content != null) {
            return false;
        }
        Object this$uId = getuId();
        Object other$uId = other.getuId();
        if (this$uId != null ? !this$uId.equals(other$uId) : other$uId != null) {
            return false;
        }
        Object this$readFlg = getReadFlg();
        Object other$readFlg = other.getReadFlg();
        if (this$readFlg != null ? !this$readFlg.equals(other$readFlg) : other$readFlg != null) {
            return false;
        }
        // The three long times are compared exactly, so a difference in any one of them makes the
        // messages unequal.
        if (getCreateTime() != other.getCreateTime() || getReadedTime() != other.getReadedTime() || getReleaseTime() != other.getReleaseTime()) {
            return false;
        }
        Object this$validFlg = getValidFlg();
        Object other$validFlg = other.getValidFlg();
        return this$validFlg != null ? this$validFlg.equals(other$validFlg) : other$validFlg == null;
    }

    public int hashCode() {
        Object $id = getId();
        // The id hash (43 when null) plus 59, times 59, plus the raw fromType: with a null id and
        // fromType 2 this gives (43 + 59) * 59 + 2 = 6020.
        int result = ((($id == null ? 43 : $id.hashCode()) + 59) * 59) + getFromType();
        Object $resume = getResume();
        int result2 = (result * 59) + ($resume == null ? 43 : $resume.hashCode());
        Object $hasUrl = getHasUrl();
        int result3 = (result2 * 59) + ($hasUrl == null ? 43 : $hasUrl.hashCode());
        Object $url = getUrl();
        int result4 = (result3 * 59) + ($url == null ? 43 : $url.hashCode());
        Object $content = getContent();
        int result5 = (result4 * 59) + ($content == null ? 43 : $content.hashCode());
        Object $uId = getuId();
        int result6 = (result5 * 59) + ($uId == null ? 43 : $uId.hashCode());
        Object $readFlg = getReadFlg();
        int result7 = (result6 * 59) + ($readFlg == null ? 43 : $readFlg.hashCode());
        long $createTime = getCreateTime();
        // Each long is folded to an int as (int) ((v >>> 32) ^ v), the same rule Long.hashCode
        // uses; for v = 4294967301 (2^32 + 5) the high half is 1, 1 ^ v is 4294967300, and its low
        // 32 bits give 4.
        int result8 = (((result7 * 59) + ((int) (($createTime >>> 32) ^ $createTime))) * 59) + ((int) ((getReadedTime() >>> 32) ^ getReadedTime()));
        long $releaseTime = getReleaseTime();
        int result9 = (result8 * 59) + ((int) (($releaseTime >>> 32) ^ $releaseTime));
        Object $validFlg = getValidFlg();
        return (result9 * 59) + ($validFlg == null ? 43 : $validFlg.hashCode());
    }

    public String toString() {
        // Fields are printed in constructor-parameter order, not in the order they are declared.
        return "UserMessageBean(id=" + getId() + ", fromType=" + getFromType() + ", resume=" + getResume() + ", hasUrl=" + getHasUrl() + ", url=" + getUrl() + ", content=" + getContent() + ", uId=" + getuId() + ", readFlg=" + getReadFlg() + ", createTime=" + getCreateTime() + ", readedTime=" + getReadedTime() + ", releaseTime=" + getReleaseTime() + ", validFlg=" + getValidFlg() + ")";
    }

    /**
     * Parameters run id, fromType, resume, hasUrl, url, content, uId, readFlg, createTime,
     * readedTime, releaseTime, validFlg, which differs from the field declaration order.
     * Neighbouring arguments share types (runs of Strings and the three longs), so a swapped pair
     * still compiles and is stored silently in the wrong field.
     */
    public UserMessageBean(String id, int fromType, String resume, String hasUrl, String url, String content, String uId, String readFlg, long createTime, long readedTime, long releaseTime, String validFlg) {
        this.id = id;
        this.fromType = fromType;
        this.resume = resume;
        this.hasUrl = hasUrl;
        this.url = url;
        this.content = content;
        this.uId = uId;
        this.readFlg = readFlg;
        this.createTime = createTime;
        this.readedTime = readedTime;
        this.releaseTime = releaseTime;
        this.validFlg = validFlg;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFromType() {
        return this.fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getResume() {
        return this.resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getHasUrl() {
        return this.hasUrl;
    }

    public void setHasUrl(String hasUrl) {
        this.hasUrl = hasUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getuId() {
        return this.uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getReadFlg() {
        return this.readFlg;
    }

    public void setReadFlg(String readFlg) {
        this.readFlg = readFlg;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getReadedTime() {
        return this.readedTime;
    }

    public void setReadedTime(long readedTime) {
        this.readedTime = readedTime;
    }

    public long getReleaseTime() {
        return this.releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getValidFlg() {
        return this.validFlg;
    }

    public void setValidFlg(String validFlg) {
        this.validFlg = validFlg;
    }
}
