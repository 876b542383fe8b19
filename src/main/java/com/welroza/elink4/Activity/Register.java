/*
 * Holds the id and name of each item the user picks from the pick lists. Each setter overwrites
 * one pair, so the latest pick wins. CreateJobPage inherits the same fields and setters.
 */
package com.welroza.elink4.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes the rows picked in JobAdapter's lists. Only the picks are kept here; this screen's own
 * layout is not part of this program.
 */
public class Register extends AppCompatActivity {
    /**
     * Stored as id and name pairs, one pair per list. Each pair stays null until its setter is
     * first called.
     */
    String str_state_id,str_state_name,str_district_id,str_district_name,
            str_local_body_type_id,str_local_body_type_name,str_local_body_id,str_local_body_name,
            str_occupation_id,str_occupation_name,str_wage_type_id,str_wage_type_name;

    public void setState(String id, String name) {
        str_state_id = id;
        str_state_name = name;
    }

    public void setDistrict(String id, String name) {
        str_district_id = id;
        str_district_name = name;
    }

    public void setLocalBodyType(String id, String name) {
        str_local_body_type_id = id;
        str_local_body_type_name = name;
    }

    public void setLocalBody(String id, String name) {
        str_local_body_id = id;
        str_local_body_name = name;
    }

    public void setOccupation(String id, String name) {
        str_occupation_id = id;
        str_occupation_name = name;
    }

    public void setWageType(String id, String name) {
        str_wage_type_id = id;
        str_wage_type_name = name;
    }
}
