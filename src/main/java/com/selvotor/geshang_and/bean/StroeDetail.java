/*
 * Holds one store record, a list of cars and a double insurance amount, each read from and written
 * to the JSON key of the same name through Gson's @SerializedName. equals, hashCode and toString
 * all read the three fields through the getters, so they stay in step if a getter is overridden.
 * Equal instances get equal hashes as long as the store and car types keep that same contract.
 */
package com.selvotor.geshang_and.bean;

import com.selvotor.geshang_and.domain.TshareCar;
import com.selvotor.geshang_and.domain.TshareStore;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StroeDetail {
    @SerializedName("insuranceValue")
    private double insuranceValue;
    @SerializedName("tshareCarList")
    private List<TshareCar> tshareCarList;
    @SerializedName("tshareStore")
    private TshareStore tshareStore;

    /**
     * equals calls this on the other object, so a subclass that overrides it to refuse plain
     * instances keeps equals symmetric in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof StroeDetail;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StroeDetail)) {
            return false;
        }
        StroeDetail other = (StroeDetail) o;
        if (!other.canEqual(this)) {
            return false;
        }
        TshareStore this$tshareStore = getTshareStore();
        TshareStore other$tshareStore = other.getTshareStore();
        if (this$tshareStore != null ? !this$tshareStore.equals(other$tshareStore) : other$tshareStore != null) {
            return false;
        }
        List<TshareCar> this$tshareCarList = getTshareCarList();
        List<TshareCar> other$tshareCarList = other.getTshareCarList();
        if (this$tshareCarList == null) {
            if (other$tshareCarList != null) {
                return false;
            }
        } else if (!this$tshareCarList.equals(other$tshareCarList)) {
            return false;
        }
        // Double.compare is used instead of ==, so NaN matches NaN and 0.0 does not match -0.0,
        // which agrees with the bit-based hash below.
        return Double.compare(getInsuranceValue(), other.getInsuranceValue()) == 0;
    }

    public int hashCode() {
        TshareStore $tshareStore = getTshareStore();
        // Each field is folded in as result * 59 plus its hash, with 43 standing in for null; with
        // both references null and insuranceValue 0.0 the steps give 102, then 6061, then 357599.
        int result = ($tshareStore == null ? 43 : $tshareStore.hashCode()) + 59;
        List<TshareCar> $tshareCarList = getTshareCarList();
        int result2 = (result * 59) + ($tshareCarList == null ? 43 : $tshareCarList.hashCode());
        // The double's 64 bits are folded into an int by XORing the high half into the low half,
        // the same rule Double.hashCode applies.
        long $insuranceValue = Double.doubleToLongBits(getInsuranceValue());
        return (result2 * 59) + ((int) (($insuranceValue >>> 32) ^ $insuranceValue));
    }

    public String toString() {
        return "StroeDetail(tshareStore=" + getTshareStore() + ", tshareCarList=" + getTshareCarList() + ", insuranceValue=" + getInsuranceValue() + ")";
    }

    public TshareStore getTshareStore() {
        return this.tshareStore;
    }

    public void setTshareStore(TshareStore tshareStore) {
        this.tshareStore = tshareStore;
    }

    public List<TshareCar> getTshareCarList() {
        return this.tshareCarList;
    }

    public void setTshareCarList(List<TshareCar> tshareCarList) {
        this.tshareCarList = tshareCarList;
    }

    public double getInsuranceValue() {
        return this.insuranceValue;
    }

    public void setInsuranceValue(double insuranceValue) {
        this.insuranceValue = insuranceValue;
    }
}
