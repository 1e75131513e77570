/*
 * Maps ServiceSchedule objects to service_schedule rows through DBConnection, and each call opens
 * and closes its own connection. create lets the database generate the row key. edit, read and
 * delete match rows by both deceased_id and domain_id, so an id pair from the wrong domain changes
 * or finds nothing and raises no error.
 */
package com.asimas.asimasBeans;

import com.asimas.common.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stores service schedules. The generated id of a schedule is the deceased ID of its obituary.
 *
 */
public class ServiceScheduleBean {

    /**
     * Stores the schedule and returns its new deceased ID.
     */
    public long create(ServiceSchedule serviceSchedule) throws SQLException {
        try (Connection con = DBConnection.getConnection();
             PreparedStatement ps = DBConnection.prepare(con,
                     "INSERT INTO service_schedule (domain_id, name, service_date, image) VALUES (?, ?, ?, ?)",
                     serviceSchedule.getDomainID(), serviceSchedule.getName(),
                     serviceSchedule.getServiceDate(), serviceSchedule.getImage())) {
            // The insert must run before getGeneratedKeys; DBConnection.prepare asked for
            // RETURN_GENERATED_KEYS, so the key result set holds the new id.
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                // Moves to the single key row that one insert yields; column 1 holds the new
                // deceased id.
                rs.next();
                return rs.getLong(1);
            }
        }
    }

    /**
     * Updates name and service date; the image is changed only through ObituaryBean.updateImage.
     */
    public void edit(ServiceSchedule serviceSchedule) throws SQLException {
        DBConnection.executeUpdate(
                "UPDATE service_schedule SET name = ?, service_date = ? WHERE deceased_id = ? AND domain_id = ?",
                serviceSchedule.getName(), serviceSchedule.getServiceDate(),
                serviceSchedule.getDeceasedID(), serviceSchedule.getDomainID());
    }

    /**
     * Returns the stored schedule, or null when there is none for the ids.
     */
    public ServiceSchedule readServiceSchedule(long deceasedId, long domainId) throws SQLException {
        try (Connection con = DBConnection.getConnection();
             PreparedStatement ps = DBConnection.prepare(con,
                     "SELECT name, service_date, image FROM service_schedule WHERE deceased_id = ? AND domain_id = ?",
                     deceasedId, domainId);
             ResultSet rs = ps.executeQuery()) {
            // No row for this id pair, including a valid id paired with another domain, yields
            // null rather than an exception.
            if (!rs.next()) {
                return null;
            }
            ServiceSchedule serviceSchedule = new ServiceSchedule();
            // The ids come from the arguments, not the row, and are stored as decimal strings, so
            // 42 becomes "42".
            serviceSchedule.setDeceasedID(Long.toString(deceasedId));
            serviceSchedule.setDomainID(Long.toString(domainId));
            serviceSchedule.setName(rs.getString(1));
            serviceSchedule.setServiceDate(rs.getString(2));
            serviceSchedule.setImage(rs.getString(3));
            return serviceSchedule;
        }
    }

    /**
     * Touches only service_schedule; the obituary row is removed separately by
     * ObituaryBean.delete.
     */
    public void delete(long deceasedId, long domainId) throws Exception {
        DBConnection.executeUpdate("DELETE FROM service_schedule WHERE deceased_id = ? AND domain_id = ?",
                deceasedId, domainId);
    }
}
