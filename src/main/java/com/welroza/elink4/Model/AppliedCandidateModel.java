/*
 * Holds one record of candidate and job fields as plain strings, each with a getter that returns
 * the stored reference and a setter that overwrites it. Nothing is computed, parsed, validated or
 * cross-checked, so every rule about the values lives in the code that fills and reads the object.
 * Fields start as null through the implicit no-argument constructor, and a getter keeps returning
 * null until its setter is called. Setters can be called in any order and any number of times, and
 * the last call wins.
 */
package com.welroza.elink4.Model;

public class AppliedCandidateModel {
    /**
     * All thirty fields are declared in one statement, so they share the String type and
     * package-private access, and same-package code can write them without the setters.
     * Numeric-looking values such as age, latitude, longitude and expected_wage are kept as text,
     * so callers must parse them and handle a null or non-numeric string themselves.
     */
    String email_id,mobile_no,age,gender,
            countries_c_name,states_s_name,
            district_name,localbody_type_name,
            localbody_name,home_address,location,
            latitude,longitude,experience,wage_type_name_en,
            expected_wage,skills,cv_base64,cv_mime_type,
            create_job_role,create_job_role_name,created_at,full_name,
            occupation_name_en,job_see_in_id,job_see_in_job_id,
            job_see_in_provider_id,job_see_in_seeker_id,
            job_see_in_interested_status,job_see_in_status;

    /**
     * Returns cv_mime_type as last set; nothing in this class ties it to cv_base64, so changing
     * one leaves the other untouched.
     */
    public String getCv_mime_type() {
        return cv_mime_type;
    }

    public void setCv_mime_type(String cv_mime_type) {
        this.cv_mime_type = cv_mime_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Stores created_at exactly as given; no date parsing or format check happens here, so a
     * malformed string is kept as is.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getLocalbody_type_name() {
        return localbody_type_name;
    }

    public void setLocalbody_type_name(String localbody_type_name) {
        this.localbody_type_name = localbody_type_name;
    }

    public String getLocalbody_name() {
        return localbody_name;
    }

    public void setLocalbody_name(String localbody_name) {
        this.localbody_name = localbody_name;
    }

    public String getHome_address() {
        return home_address;
    }

    public void setHome_address(String home_address) {
        this.home_address = home_address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Latitude comes back as the stored string, not a number, and is null until setLatitude runs,
     * so a caller that needs a number has to parse it and guard against null.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getWage_type_name_en() {
        return wage_type_name_en;
    }

    public void setWage_type_name_en(String wage_type_name_en) {
        this.wage_type_name_en = wage_type_name_en;
    }

    public String getExpected_wage() {
        return expected_wage;
    }

    public void setExpected_wage(String expected_wage) {
        this.expected_wage = expected_wage;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    /**
     * Returns the cv_base64 string unchanged; no decoding or size check happens here, and the
     * whole value stays in memory for as long as the object is referenced.
     */
    public String getCv_base64() {
        return cv_base64;
    }

    /**
     * Accepts any string, including null, and replaces the previous value outright rather than
     * merging with it.
     */
    public void setCv_base64(String cv_base64) {
        this.cv_base64 = cv_base64;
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

    public String getOccupation_name_en() {
        return occupation_name_en;
    }

    public void setOccupation_name_en(String occupation_name_en) {
        this.occupation_name_en = occupation_name_en;
    }

    /**
     * Each job_see_in_* getter reads its own field, and the class keeps no link between them, so
     * setting one id never updates another.
     */
    public String getJob_see_in_id() {
        return job_see_in_id;
    }

    public void setJob_see_in_id(String job_see_in_id) {
        this.job_see_in_id = job_see_in_id;
    }

    public String getJob_see_in_job_id() {
        return job_see_in_job_id;
    }

    public void setJob_see_in_job_id(String job_see_in_job_id) {
        this.job_see_in_job_id = job_see_in_job_id;
    }

    public String getJob_see_in_provider_id() {
        return job_see_in_provider_id;
    }

    public void setJob_see_in_provider_id(String job_see_in_provider_id) {
        this.job_see_in_provider_id = job_see_in_provider_id;
    }

    public String getJob_see_in_seeker_id() {
        return job_see_in_seeker_id;
    }

    public void setJob_see_in_seeker_id(String job_see_in_seeker_id) {
        this.job_see_in_seeker_id = job_see_in_seeker_id;
    }

    public String getJob_see_in_interested_status() {
        return job_see_in_interested_status;
    }

    public void setJob_see_in_interested_status(String job_see_in_interested_status) {
        this.job_see_in_interested_status = job_see_in_interested_status;
    }

    public String getJob_see_in_status() {
        return job_see_in_status;
    }

    /**
     * Overwrites job_see_in_status with no check against job_see_in_interested_status; the two are
     * set independently and may hold unrelated values.
     */
    public void setJob_see_in_status(String job_see_in_status) {
        this.job_see_in_status = job_see_in_status;
    }

}
