-- Stand-in data of the asset-management server: the tables that the mapping exits and the
-- example read, with sample rows for the system code SAPR3.
CREATE TABLE IFACE_CONTROL (LIST_NAME VARCHAR(30), CONTROL_NAME VARCHAR(30), VALUE VARCHAR(100), SITEID VARCHAR(8));
INSERT INTO IFACE_CONTROL VALUES
  ('SAPR3', 'SAPSITEPREF', '41', 'NORTH'),
  ('SAPR3', 'SAPSITEPREF', '42', 'SOUTH'),
  ('SAPR3', 'SAPCOMPANYCODE', '1000', NULL),
  ('SAPR3', 'SAPPLANT', '1000', NULL),
  ('SAPR3', 'SAPPLANT', '1200', 'SOUTH'),
  ('SAPR3', 'SAPGLCOSTOBJ', '2', NULL),
  ('SAPR3', 'SAPGLORDERTYPE', '3', NULL);

CREATE TABLE SYNONYMDOMAIN (DOMAINID VARCHAR(18), MAXVALUE VARCHAR(30), VALUE VARCHAR(30), DEFAULTS INT);
INSERT INTO SYNONYMDOMAIN VALUES
  ('INVTYPE', 'INVOICE', 'INVOICE', 1),
  ('IVSTATUS', 'PAID', 'PAID', 1),
  ('IVSTATUS', 'PAID', 'CLOSED', 0);

-- The outbound interfaces; the example reads the record whose IFACENAME is the input's root element.
CREATE TABLE IFACE_OUT (IFACENAME VARCHAR(30), DESCRIPTION VARCHAR(100));
INSERT INTO IFACE_OUT VALUES
  ('INVOICETRANS', 'Invoice postings to the general ledger'),
  ('MATRECTRANS', 'Material receipts to the general ledger'),
  ('MATUSETRANS', 'Material issues'),
  ('LABTRANS', 'Labor transactions');
