/*
 * Holds one applied-job record as strings, each with a plain getter and setter and no logic
 * between them. The object is mutable and has no constructor of its own, so every field is null
 * until set and can be replaced at any time. Many field names match those in the other model
 * classes, but this class extends none of them, so moving data between them means copying each
 * field by hand.
 */
package com.welroza.elink4.Model;

public class JobSeekerAppliedModel {
    /**
     * The fields are package-private, so code in the same package can bypass the setters, and a
     * setter is not the only place a value can change.
     */
    String email_id,mobile_no,create_job_role,create_job_role_name,create_job_location,
            occupation_name_en,job_see_in_id,job_see_in_job_id,job_see_in_provider_id,
            job_see_in_seeker_id,job_see_in_interested_status,job_see_in_status,wage_type_name_en,
            create_job_wage,create_job_skill,created_at;

    /**
     * Returns create_job_skill as stored; the class does not split or normalise it, so whatever
     * text the caller put in comes back unchanged, or null if never set.
     */
    public String getCreate_job_skill() {
        return create_job_skill;
    }

    public void setCreate_job_skill(String create_job_skill) {
        this.create_job_skill = create_job_skill;
    }

    public String getCreate_job_wage() {
        return create_job_wage;
    }

    /**
     * Stores create_job_wage as text; no numeric check is made, so non-numeric input is kept and
     * must be handled by whoever reads it.
     */
    public void setCreate_job_wage(String create_job_wage) {
        this.create_job_wage = create_job_wage;
    }

    public String getWage_type_name_en() {
        return wage_type_name_en;
    }

    /**
     * Sets wage_type_name_en independently of create_job_wage; neither setter touches the other
     * field.
     */
    public void setWage_type_name_en(String wage_type_name_en) {
        this.wage_type_name_en = wage_type_name_en;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public String getCreate_job_location() {
        return create_job_location;
    }

    public void setCreate_job_location(String create_job_location) {
        this.create_job_location = create_job_location;
    }

    public String getOccupation_name_en() {
        return occupation_name_en;
    }

    public void setOccupation_name_en(String occupation_name_en) {
        this.occupation_name_en = occupation_name_en;
    }

    public String getJob_see_in_id() {
        return job_see_in_id;
    }

    /**
     * Stores job_see_in_id as a string with no uniqueness check, and equals is not overridden, so
     * two records holding the same id are still different objects.
     */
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
     * Replaces job_see_in_status with no check of allowed values; any string, including null, is
     * accepted.
     */
    public void setJob_see_in_status(String job_see_in_status) {
        this.job_see_in_status = job_see_in_status;
    }
}
