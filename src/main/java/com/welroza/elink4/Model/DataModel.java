/*
 * Holds one entry of a pick list as plain string pairs, with an id and a name field for each kind
 * of list. Setters exist for the six pick kinds, and all accessors store or return values without
 * checks. Any value, including null, passes through unchanged.
 */
package com.welroza.elink4.Model;

/**
 * One row of a pick list (state, district, local body type, local body, job role, wage type) or of
 * the language list. Each list fills only its own id and name; the other fields stay null.
 */
public class DataModel {
    /**
     * Fourteen fields in seven id-and-name pairs; the language pair is language and lang_code.
     */
    String state_id,state_name,district_id,district_name,
            local_body_type_id,local_body_type_name,local_body_id,local_body_name,
            occupation_id,occupation_name,wage_type_id,wage_type_name,language,lang_code;

    /**
     * Getters return exactly what their setter stored, or null before any set. Nothing is trimmed
     * or parsed, so ids stay strings.
     */
    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    /**
     * The local body type pair and the local body pair are separate fields, so one model can hold
     * a type and a body without either overwriting the other.
     */
    public String getLocal_body_type_id() {
        return local_body_type_id;
    }

    public void setLocal_body_type_id(String local_body_type_id) {
        this.local_body_type_id = local_body_type_id;
    }

    public String getLocal_body_type_name() {
        return local_body_type_name;
    }

    public void setLocal_body_type_name(String local_body_type_name) {
        this.local_body_type_name = local_body_type_name;
    }

    public String getLocal_body_id() {
        return local_body_id;
    }

    public void setLocal_body_id(String local_body_id) {
        this.local_body_id = local_body_id;
    }

    public String getLocal_body_name() {
        return local_body_name;
    }

    public void setLocal_body_name(String local_body_name) {
        this.local_body_name = local_body_name;
    }

    public String getOccupation_id() {
        return occupation_id;
    }

    public void setOccupation_id(String occupation_id) {
        this.occupation_id = occupation_id;
    }

    public String getOccupation_name() {
        return occupation_name;
    }

    public void setOccupation_name(String occupation_name) {
        this.occupation_name = occupation_name;
    }

    /**
     * The wage type id and name are independent fields, so setting one never changes the other.
     */
    public String getWage_type_id() {
        return wage_type_id;
    }

    public void setWage_type_id(String wage_type_id) {
        this.wage_type_id = wage_type_id;
    }

    public String getWage_type_name() {
        return wage_type_name;
    }

    public void setWage_type_name(String wage_type_name) {
        this.wage_type_name = wage_type_name;
    }

    public String getLanguage() {
        return language;
    }

    public String getLang_code() {
        return lang_code;
    }
}
