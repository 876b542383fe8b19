/*
 * Holds one job listing record as strings, combining job fields, contact fields, place names and a
 * distance value, each behind a plain getter and setter. No value is derived here: distance is
 * stored as given and is never computed from create_job_latitude and create_job_longitude. Fields
 * begin as null and keep whatever the last setter call stored, so readers must handle unset
 * values.
 */
package com.welroza.elink4.Model;

public class JobSeekerModel {
    /**
     * All twenty-three fields share one declaration, so all are package-private Strings; dates,
     * coordinates, wages and distance are text and need parsing by any caller that does arithmetic
     * or comparison on them.
     */
    String job_see_in_id,email_id,mobile_no,wage_type_name_en,occupation_name_en,create_job_id,create_job_user_id,
            create_job_role,create_job_role_name, create_job_skill,create_job_wage_type,
            create_job_wage,create_job_start_date,create_job_end_date,
            create_job_latitude,create_job_longitude,create_job_location,
            create_job_status,countries_c_name,states_s_name,district_name,localbody_name,distance;

    /**
     * The four place-name getters starting here each read their own field; nothing here assembles
     * them into one address or checks that they belong together.
     */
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

    public String getJob_see_in_id() {
        return job_see_in_id;
    }

    public void setJob_see_in_id(String job_see_in_id) {
        this.job_see_in_id = job_see_in_id;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getWage_type_name_en() {
        return wage_type_name_en;
    }

    public void setWage_type_name_en(String wage_type_name_en) {
        this.wage_type_name_en = wage_type_name_en;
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
     * create_job_wage_type is a separate field from wage_type_name_en; setting one leaves the
     * other as it was, so code that fills one must fill the other itself if both are read.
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

    /**
     * Start and end dates are plain strings with no ordering check, so an end date earlier than
     * the start date is stored without complaint.
     */
    public String getCreate_job_start_date() {
        return create_job_start_date;
    }

    public void setCreate_job_start_date(String create_job_start_date) {
        this.create_job_start_date = create_job_start_date;
    }

    public String getCreate_job_end_date() {
        return create_job_end_date;
    }

    public void setCreate_job_end_date(String create_job_end_date) {
        this.create_job_end_date = create_job_end_date;
    }

    /**
     * Returns the latitude text; it is not linked to distance, so changing coordinates does not
     * refresh the stored distance.
     */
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

    public String getCreate_job_status() {
        return create_job_status;
    }

    public void setCreate_job_status(String create_job_status) {
        this.create_job_status = create_job_status;
    }

    /**
     * Returns null until setDistance is called, because no constructor or initializer sets it.
     */
    public String getDistance() {
        return distance;
    }

    /**
     * Stores distance as given; with no number check here, the reader decides how to parse and
     * show it.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }
}
