/*
 * Extends Query with access to its parts as an array of SimpleQuery objects.
 */
package com.velmenix.core.v3;

import com.velmenix.core.Query;

interface V3Query extends Query {
  SimpleQuery[] getSubqueries();
}
