-- Schema of the obituary storage; run on every connection, so each statement may run again.
CREATE TABLE IF NOT EXISTS domain (
    domain_id BIGINT PRIMARY KEY,
    dir_name VARCHAR(100) NOT NULL
);
MERGE INTO domain (domain_id, dir_name) KEY (domain_id) VALUES (1, 'demo');
CREATE TABLE IF NOT EXISTS service_schedule (
    deceased_id BIGINT AUTO_INCREMENT PRIMARY KEY,
    domain_id BIGINT NOT NULL,
    name VARCHAR(200),
    service_date VARCHAR(50),
    image VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS obituary (
    deceased_id BIGINT NOT NULL,
    domain_id BIGINT NOT NULL,
    obituary_text CLOB,
    PRIMARY KEY (deceased_id, domain_id)
);
