/*
 * Holds one notification record as strings: notification ids and flags plus job role, occupation,
 * creation time and a name, each behind a plain getter and setter. Nothing is derived or checked,
 * so the read flag and status keep whatever text was last set and start as null.
 */
package com.welroza.elink4.Model;

public class NotificationModel {
    /**
     * All twelve fields share one package-private String declaration; flags are text, not
     * booleans, so readers compare strings and must allow for null.
     */
    String notification_id,notification_user_id,notification_for,
            notification_job_id,notification_read_flag,notification_status,notification_flag,
    create_job_role,create_job_role_name,occupation_name_en,created_at,full_name;

    public String getNotification_flag() {
        return notification_flag;
    }

    public void setNotification_flag(String notification_flag) {
        this.notification_flag = notification_flag;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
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

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_user_id() {
        return notification_user_id;
    }

    public void setNotification_user_id(String notification_user_id) {
        this.notification_user_id = notification_user_id;
    }

    public String getNotification_for() {
        return notification_for;
    }

    public void setNotification_for(String notification_for) {
        this.notification_for = notification_for;
    }

    public String getNotification_job_id() {
        return notification_job_id;
    }

    /**
     * notification_job_id is a plain string with no link to create_job_role or the other job
     * fields held here.
     */
    public void setNotification_job_id(String notification_job_id) {
        this.notification_job_id = notification_job_id;
    }

    /**
     * Returns the read flag as stored; marking a notification read means calling the setter, which
     * changes only this field of this object.
     */
    public String getNotification_read_flag() {
        return notification_read_flag;
    }

    /**
     * Accepts any string; there is no check that it agrees with notification_flag or
     * notification_status, which are separate fields.
     */
    public void setNotification_read_flag(String notification_read_flag) {
        this.notification_read_flag = notification_read_flag;
    }

    public String getNotification_status() {
        return notification_status;
    }

    public void setNotification_status(String notification_status) {
        this.notification_status = notification_status;
    }
}
