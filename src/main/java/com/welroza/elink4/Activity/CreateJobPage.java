package com.welroza.elink4.Activity;

/**
 * Takes the rows picked in JobAdapter's "_create" and "_create_job" lists, kept as Register keeps
 * its own. This screen's own layout is not part of this program.
 */
public class CreateJobPage extends Register {
}
