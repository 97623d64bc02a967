-- Part of the stand-in for the VelmeNix server (see velmenix-server): the VelmeNix value types
-- that VelmenixConnection registers, each under its VelmenixTypeMap oid, held as text.
-- bitfield (1560), int1 (18) and fixstring (1042) are PostgreSQL's own bit, "char" and bpchar.
-- Loaded once, with the server in binary-upgrade mode.

SET client_min_messages = warning;

SELECT binary_upgrade_set_next_pg_type_oid(1000018);
CREATE TYPE uint8;
CREATE FUNCTION uint8_in(cstring) RETURNS uint8 LANGUAGE internal IMMUTABLE STRICT AS 'textin';
CREATE FUNCTION uint8_out(uint8) RETURNS cstring LANGUAGE internal IMMUTABLE STRICT AS 'textout';
SELECT binary_upgrade_set_next_array_pg_type_oid(1100018);
CREATE TYPE uint8 (INPUT = uint8_in, OUTPUT = uint8_out, LIKE = text);

SELECT binary_upgrade_set_next_pg_type_oid(1000020);
CREATE TYPE uint64;
CREATE FUNCTION uint64_in(cstring) RETURNS uint64 LANGUAGE internal IMMUTABLE STRICT AS 'textin';
CREATE FUNCTION uint64_out(uint64) RETURNS cstring LANGUAGE internal IMMUTABLE STRICT AS 'textout';
SELECT binary_upgrade_set_next_array_pg_type_oid(1100020);
CREATE TYPE uint64 (INPUT = uint64_in, OUTPUT = uint64_out, LIKE = text);

SELECT binary_upgrade_set_next_pg_type_oid(1000021);
CREATE TYPE uint16;
CREATE FUNCTION uint16_in(cstring) RETURNS uint16 LANGUAGE internal IMMUTABLE STRICT AS 'textin';
CREATE FUNCTION uint16_out(uint16) RETURNS cstring LANGUAGE internal IMMUTABLE STRICT AS 'textout';
SELECT binary_upgrade_set_next_array_pg_type_oid(1100021);
CREATE TYPE uint16 (INPUT = uint16_in, OUTPUT = uint16_out, LIKE = text);

SELECT binary_upgrade_set_next_pg_type_oid(1000023);
CREATE TYPE uint32;
CREATE FUNCTION uint32_in(cstring) RETURNS uint32 LANGUAGE internal IMMUTABLE STRICT AS 'textin';
CREATE FUNCTION uint32_out(uint32) RETURNS cstring LANGUAGE internal IMMUTABLE STRICT AS 'textout';
SELECT binary_upgrade_set_next_array_pg_type_oid(1100023);
CREATE TYPE uint32 (INPUT = uint32_in, OUTPUT = uint32_out, LIKE = text);

SELECT binary_upgrade_set_next_pg_type_oid(1000040);
CREATE TYPE keyvalue;
CREATE FUNCTION keyvalue_in(cstring) RETURNS keyvalue LANGUAGE internal IMMUTABLE STRICT AS 'textin';
CREATE FUNCTION keyvalue_out(keyvalue) RETURNS cstring LANGUAGE internal IMMUTABLE STRICT AS 'textout';
SELECT binary_upgrade_set_next_array_pg_type_oid(1100040);
CREATE TYPE keyvalue (INPUT = keyvalue_in, OUTPUT = keyvalue_out, LIKE = text);

SELECT binary_upgrade_set_next_pg_type_oid(1000050);
CREATE TYPE shortdate;
CREATE FUNCTION shortdate_in(cstring) RETURNS shortdate LANGUAGE internal IMMUTABLE STRICT AS 'textin';
CREATE FUNCTION shortdate_out(shortdate) RETURNS cstring LANGUAGE internal IMMUTABLE STRICT AS 'textout';
SELECT binary_upgrade_set_next_array_pg_type_oid(1100050);
CREATE TYPE shortdate (INPUT = shortdate_in, OUTPUT = shortdate_out, LIKE = text);
