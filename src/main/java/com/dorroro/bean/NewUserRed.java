/*
 * Holds one user coupon: its id, its creation time and a nested TypeBean with the coupon's kind
 * and value. Both classes are Serializable, so the whole coupon can travel in an Intent extra.
 * TypeBean must stay Serializable, or writing the outer object fails with
 * NotSerializableException.
 */
package com.dorroro.bean;

import java.io.Serializable;

/**
 * 用户的优惠券（红包）；type 是券的种类和面额
 */
public class NewUserRed implements Serializable {
    /**
     * The id is a boxed Long, so it can be null when absent, and unboxing it then throws
     * NullPointerException.
     */
    private Long id;
    private String createdTime;
    private TypeBean type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public TypeBean getType() {
        return type;
    }

    public void setType(TypeBean type) {
        this.type = type;
    }

    /**
     * Because the class is static, it serializes without a hidden reference to an outer
     * NewUserRed.
     */
    public static class TypeBean implements Serializable {
        private String name;
        private float amount;     // 面额，以 getFloatExtra 读回，须为 float
        private float minAmount;  // 满多少可用
        private int number;
        private int type;
        private int useTime;
        /**
         * Begin and end times are kept as text, and no format is checked here.
         */
        private String beginTime;
        private String endTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public float getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(float minAmount) {
            this.minAmount = minAmount;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
