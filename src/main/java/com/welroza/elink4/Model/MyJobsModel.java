/*
 * Holds one job post record as strings, including its place names, wage fields and an
 * applied_job_count value, each behind a plain getter and setter. The class computes nothing:
 * applied_job_count is stored as given, not counted from any collection, so it stays as last set
 * until a setter replaces it. Every field is null until set and there is no validation, so readers
 * must handle null and non-numeric text.
 */
package com.welroza.elink4.Model;

public class MyJobsModel {
    /**
     * The twenty fields share one declaration, making them package-private Strings that
     * same-package code can write directly.
     */
    String create_job_id,create_job_user_id,
            create_job_role,create_job_role_name, create_job_skill,create_job_wage_type,
            create_job_wage,create_job_start_date,create_job_end_date,
            create_job_latitude,create_job_longitude,create_job_location,
            create_job_status,occupation_name_en,countries_c_name,
            states_s_name,district_name,localbody_name,applied_job_count,wage_type_name_en;

    public String getWage_type_name_en() {
        return wage_type_name_en;
    }

    public void setWage_type_name_en(String wage_type_name_en) {
        this.wage_type_name_en = wage_type_name_en;
    }

    public String getCountries_c_name() {
        return countries_c_name;
    }

    public void setCountries_c_name(String countries_c_name) {
        this.countries_c_name = countries_c_name;
    }

    public String getStates_s_name() {
        return states_s_name;
    }

    public void setStates_s_name(String states_s_name) {
        this.states_s_name = states_s_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getLocalbody_name() {
        return localbody_name;
    }

    public void setLocalbody_name(String localbody_name) {
        this.localbody_name = localbody_name;
    }

    /**
     * Returns the count as a string; a caller needing a number must parse it and handle null or
     * non-numeric text, since nothing here does.
     */
    public String getApplied_job_count() {
        return applied_job_count;
    }

    /**
     * Overwrites the count without checking sign or format, so a negative or non-numeric value is
     * stored as is.
     */
    public void setApplied_job_count(String applied_job_count) {
        this.applied_job_count = applied_job_count;
    }

    public String getOccupation_name_en() {
        return occupation_name_en;
    }

    public void setOccupation_name_en(String occupation_name_en) {
        this.occupation_name_en = occupation_name_en;
    }

    public String getCreate_job_id() {
        return create_job_id;
    }

    public void setCreate_job_id(String create_job_id) {
        this.create_job_id = create_job_id;
    }

    public String getCreate_job_user_id() {
        return create_job_user_id;
    }

    public void setCreate_job_user_id(String create_job_user_id) {
        this.create_job_user_id = create_job_user_id;
    }

    public String getCreate_job_role() {
        return create_job_role;
    }

    public void setCreate_job_role(String create_job_role) {
        this.create_job_role = create_job_role;
    }

    public String getCreate_job_role_name() {
        return create_job_role_name;
    }

    public void setCreate_job_role_name(String create_job_role_name) {
        this.create_job_role_name = create_job_role_name;
    }

    public String getCreate_job_skill() {
        return create_job_skill;
    }

    public void setCreate_job_skill(String create_job_skill) {
        this.create_job_skill = create_job_skill;
    }

    /**
     * Reads create_job_wage_type, which is independent of wage_type_name_en; updating either does
     * not change the other.
     */
    public String getCreate_job_wage_type() {
        return create_job_wage_type;
    }

    public void setCreate_job_wage_type(String create_job_wage_type) {
        this.create_job_wage_type = create_job_wage_type;
    }

    public String getCreate_job_wage() {
        return create_job_wage;
    }

    public void setCreate_job_wage(String create_job_wage) {
        this.create_job_wage = create_job_wage;
    }

    public String getCreate_job_start_date() {
        return create_job_start_date;
    }

    public void setCreate_job_start_date(String create_job_start_date) {
        this.create_job_start_date = create_job_start_date;
    }

    /**
     * The end date is kept as text with no check against create_job_start_date, so their order is
     * not enforced here.
     */
    public String getCreate_job_end_date() {
        return create_job_end_date;
    }

    public void setCreate_job_end_date(String create_job_end_date) {
        this.create_job_end_date = create_job_end_date;
    }

    public String getCreate_job_latitude() {
        return create_job_latitude;
    }

    public void setCreate_job_latitude(String create_job_latitude) {
        this.create_job_latitude = create_job_latitude;
    }

    public String getCreate_job_longitude() {
        return create_job_longitude;
    }

    public void setCreate_job_longitude(String create_job_longitude) {
        this.create_job_longitude = create_job_longitude;
    }

    public String getCreate_job_location() {
        return create_job_location;
    }

    public void setCreate_job_location(String create_job_location) {
        this.create_job_location = create_job_location;
    }

    /**
     * Returns create_job_status as stored; this class defines no set of allowed values, so any
     * string may come back.
     */
    public String getCreate_job_status() {
        return create_job_status;
    }

    /**
     * Accepts any status string or null; no other field is changed alongside it.
     */
    public void setCreate_job_status(String create_job_status) {
        this.create_job_status = create_job_status;
    }
}
