package com.asimas.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Reads asimas.properties from the classpath and gives the beans JDBC connections from it.
 *
 */
public class DBConnection {

    private static final Properties settings = new Properties();

    static {
        try (InputStream in = DBConnection.class.getResourceAsStream("/asimas.properties")) {
            settings.load(in);
        }
        catch (IOException ioe) {
            throw new UncheckedIOException(ioe);
        }
    }

    public static String getProperty(String name) {
        return settings.getProperty(name);
    }

    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(getProperty("asimas.jdbc.url"),
                getProperty("asimas.jdbc.user"), getProperty("asimas.jdbc.password"));
    }

    /**
     * Prepares sql on con with params as its values, in order; generated keys are kept.
     */
    public static PreparedStatement prepare(Connection con, String sql, Object... params)
            throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    /**
     * Runs one INSERT, UPDATE or DELETE with params as its values.
     */
    public static int executeUpdate(String sql, Object... params) throws SQLException {
        try (Connection con = getConnection(); PreparedStatement ps = prepare(con, sql, params)) {
            return ps.executeUpdate();
        }
    }
}
