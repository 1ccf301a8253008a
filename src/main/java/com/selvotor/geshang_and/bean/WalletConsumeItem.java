/*
 * Holds six nullable values: the strings id, genreType, useType and title, a boxed Double amount
 * and a boxed Long time. Only the default constructor exists, so every value is set through its
 * setter, and none of the setters checks its input. equals and hashCode compare all six fields
 * null-safely through the getters and agree with each other, so a field changed while the object
 * sits in a hash-based collection changes where it belongs.
 */
package com.selvotor.geshang_and.bean;

public class WalletConsumeItem {

    private String id;
    private String genreType = null;
    private String useType = null;
    private String title = null;
    /**
     * A boxed Double rather than a primitive, so an unset amount stays null instead of reading as
     * 0.0; callers that unbox it must check for null first or get a NullPointerException.
     */
    private Double consumeMoney = null;
    /**
     * Boxed for the same reason as consumeMoney: an unset time is null, not 0, and unboxing it
     * without a check throws.
     */
    private Long consumeTime = null;

    protected boolean canEqual(Object other) {
        return other instanceof WalletConsumeItem;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WalletConsumeItem)) {
            return false;
        }
        WalletConsumeItem other = (WalletConsumeItem) o;
        // Called on the other object so that a subclass overriding canEqual can refuse equality
        // with a plain instance, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        String this$id = getId();
        String other$id = other.getId();
        if (this$id != null ? !this$id.equals(other$id) : other$id != null) {
            return false;
        }
        String this$genreType = getGenreType();
        String other$genreType = other.getGenreType();
        if (this$genreType != null ? !this$genreType.equals(other$genreType) : other$genreType != null) {
            return false;
        }
        String this$useType = getUseType();
        String other$useType = other.getUseType();
        if (this$useType != null ? !this$useType.equals(other$useType) : other$useType != null) {
            return false;
        }
        String this$title = getTitle();
        String other$title = other.getTitle();
        if (this$title != null ? !this$title.equals(other$title) : other$title != null) {
            return false;
        }
        Double this$consumeMoney = getConsumeMoney();
        Double other$consumeMoney = other.getConsumeMoney();
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 are unequal,
        // which matches how Double.hashCode treats them.
        if (this$consumeMoney != null ? !this$consumeMoney.equals(other$consumeMoney) : other$consumeMoney != null) {
            return false;
        }
        Long this$consumeTime = getConsumeTime();
        Long other$consumeTime = other.getConsumeTime();
        return this$consumeTime != null ? this$consumeTime.equals(other$consumeTime) : other$consumeTime == null;
    }

    public int hashCode() {
        String $id = getId();
        // With all six fields null the hash goes 102, 6061, 357642, 21100921, 1244954382, and the
        // last step 1244954382 * 59 + 43 overflows int and wraps to 437864549.
        int result = ($id == null ? 43 : $id.hashCode()) + 59;
        String $genreType = getGenreType();
        int result2 = (result * 59) + ($genreType == null ? 43 : $genreType.hashCode());
        String $useType = getUseType();
        int result3 = (result2 * 59) + ($useType == null ? 43 : $useType.hashCode());
        String $title = getTitle();
        int result4 = (result3 * 59) + ($title == null ? 43 : $title.hashCode());
        Double $consumeMoney = getConsumeMoney();
        int result5 = (result4 * 59) + ($consumeMoney == null ? 43 : $consumeMoney.hashCode());
        Long $consumeTime = getConsumeTime();
        return (result5 * 59) + ($consumeTime != null ? $consumeTime.hashCode() : 43);
    }

    public void setConsumeMoney(Double consumeMoney) {
        this.consumeMoney = consumeMoney;
    }

    public void setConsumeTime(Long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public void setGenreType(String genreType) {
        this.genreType = genreType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String toString() {
        return "WalletConsumeItem(id=" + getId() + ", genreType=" + getGenreType() + ", useType=" + getUseType() + ", title=" + getTitle() + ", consumeMoney=" + getConsumeMoney() + ", consumeTime=" + getConsumeTime() + ")";
    }

    public String getId() {
        return this.id;
    }

    public String getGenreType() {
        return this.genreType;
    }

    public String getUseType() {
        return this.useType;
    }

    public String getTitle() {
        return this.title;
    }

    public Double getConsumeMoney() {
        return this.consumeMoney;
    }

    public Long getConsumeTime() {
        return this.consumeTime;
    }
}
