/*
 * Groups five Diet entries, one per meal slot, and each entry pairs a picture address with food
 * names through plain accessors. A slot that is never set stays null, so callers must check each
 * getter before reading the nested fields. The class does not implement Serializable.
 */
package com.lanreren.weitongnian.javabean;

public class DiertData {

    private  Diet  midmorning ;    //上午加餐

    private Diet midafternoon;        //下午加餐


    private Diet lunch;     //午餐

    public Diet getMidmorning() {
        return midmorning;
    }

    public void setMidmorning(Diet midmorning) {
        this.midmorning = midmorning;
    }

    public Diet getMidafternoon() {
        return midafternoon;
    }

    public void setMidafternoon(Diet midafternoon) {
         this.midafternoon = midafternoon;
    }

    public Diet getLunch() {
        return lunch;
    }

    public void setLunch(Diet lunch) {
         this.lunch = lunch;
    }

    public Diet getSupper() {
        return supper;
    }

    public void setSupper(Diet supper) {
        this.supper = supper;
    }

    public Diet getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(Diet breakfast) {
        this.breakfast = breakfast;
    }

    /**
     * Declared after the accessors; where a field sits in the class does not change how its getter
     * and setter behave.
     */
    private Diet supper;    //晚餐

    private Diet breakfast;     //早餐

    /**
     * Static nested, so it can be created without a DiertData instance; both of its fields start
     * null.
     */
    public static class Diet{

        private String pic_url;

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getFoods_name() {
            return foods_name;
        }

        public void setFoods_name(String foods_name) {
            this.foods_name = foods_name;
        }

        private String foods_name;
    }




}
