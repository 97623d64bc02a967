package com.velmenix.core.v3;

import com.velmenix.core.ParameterList;

import java.sql.SQLException;

/**
 * ParameterList used by the V3 protocol.
 */
interface V3ParameterList extends ParameterList {
  /**
   * Declared without a Javadoc contract; implementations decide what conversion applies.
   */
  void convertFunctionOutParameters();

  /**
   * <p>Ensure that all parameters in this list have been assigned values. If not,
   * then throw an SQLException with the appropriate SQLState.</p>
   *
   * @throws SQLException if not all parameters are set
   */
  void checkAllParametersSet() throws SQLException;

  /**
   * Typed as SimpleParameterList[], so callers get the concrete list type directly.
   */
  SimpleParameterList[] getSubparams();
}
