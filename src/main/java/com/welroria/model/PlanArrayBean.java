package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Element type of the plan lists. The lists come from Gson's untyped parse, so their
 * elements are maps with the keys price, validity and detail, and are read as maps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PlanArrayBean implements Serializable {

}
