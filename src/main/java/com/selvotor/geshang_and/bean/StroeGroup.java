/*
 * Bundles a store-group record with a list of store entries and a list of orders, filled from JSON
 * by Gson. The two lists come from the keys "data" and "data2", not from their field names, while
 * the group record has no annotation and so is matched by its own field name under Gson's default
 * naming. equals and hashCode compare the same three fields null-safely through the getters, so
 * equal objects hash alike when the element types keep that contract.
 */
package com.selvotor.geshang_and.bean;

import com.selvotor.geshang_and.bean.response.StoreBean;
import com.selvotor.geshang_and.domain.TshareOrder;
import com.selvotor.geshang_and.domain.TshareStoreGroup;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StroeGroup {
    /**
     * All three fields start as null, so a payload without the matching key leaves the getter
     * returning null rather than an empty list; callers must check for null before iterating.
     */
    private TshareStoreGroup tshareStoreGroup = null;
    @SerializedName("data")
    private List<StoreBean> tshareStores = null;
    @SerializedName("data2")
    private List<TshareOrder> tshareOrders = null;

    /**
     * Called on the other object from equals, so a subclass overriding it can reject equality with
     * a plain StroeGroup and keep equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof StroeGroup;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StroeGroup)) {
            return false;
        }
        StroeGroup other = (StroeGroup) o;
        if (!other.canEqual(this)) {
            return false;
        }
        TshareStoreGroup this$tshareStoreGroup = getTshareStoreGroup();
        TshareStoreGroup other$tshareStoreGroup = other.getTshareStoreGroup();
        if (this$tshareStoreGroup != null ? !this$tshareStoreGroup.equals(other$tshareStoreGroup) : other$tshareStoreGroup != null) {
            return false;
        }
        List<StoreBean> this$tshareStores = getTshareStores();
        List<StoreBean> other$tshareStores = other.getTshareStores();
        if (this$tshareStores != null ? !this$tshareStores.equals(other$tshareStores) : other$tshareStores != null) {
            return false;
        }
        List<TshareOrder> this$tshareOrders = getTshareOrders();
        List<TshareOrder> other$tshareOrders = other.getTshareOrders();
        // The last field decides the result directly: two null order lists match, but one null and
        // one non-null list do not.
        return this$tshareOrders != null ? this$tshareOrders.equals(other$tshareOrders) : other$tshareOrders == null;
    }

    public int hashCode() {
        TshareStoreGroup $tshareStoreGroup = getTshareStoreGroup();
        // With every field null the hash runs 43 + 59 = 102, then 102 * 59 + 43 = 6061, then 6061
        // * 59 + 43 = 357642.
        int result = ($tshareStoreGroup == null ? 43 : $tshareStoreGroup.hashCode()) + 59;
        List<StoreBean> $tshareStores = getTshareStores();
        int result2 = (result * 59) + ($tshareStores == null ? 43 : $tshareStores.hashCode());
        List<TshareOrder> $tshareOrders = getTshareOrders();
        return (result2 * 59) + ($tshareOrders != null ? $tshareOrders.hashCode() : 43);
    }

    public String toString() {
        return "StroeGroup(tshareStoreGroup=" + getTshareStoreGroup() + ", tshareStores=" + getTshareStores() + ", tshareOrders=" + getTshareOrders() + ")";
    }

    public void setTshareOrders(List<TshareOrder> tshareOrders) {
        this.tshareOrders = tshareOrders;
    }

    public TshareStoreGroup getTshareStoreGroup() {
        return this.tshareStoreGroup;
    }

    public void setTshareStoreGroup(TshareStoreGroup tshareStoreGroup) {
        this.tshareStoreGroup = tshareStoreGroup;
    }

    public List<StoreBean> getTshareStores() {
        return this.tshareStores;
    }

    public void setTshareStores(List<StoreBean> tshareStores) {
        this.tshareStores = tshareStores;
    }

    public List<TshareOrder> getTshareOrders() {
        return this.tshareOrders;
    }
}
