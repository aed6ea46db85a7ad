/*
 * Data class whose integer position and boolean state are both vars, so either can change after
 * creation.
 */
package com.sellelin.apmcmarket.models.changePrice

data class StateChange(var pos: Int, var state:Boolean)
