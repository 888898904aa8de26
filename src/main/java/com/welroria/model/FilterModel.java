/*
 * Has no fields, so Jackson reads any JSON object into it and keeps none of the keys.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilterModel implements Serializable {

}
