/*
 * Empty class with no fields, so it carries no header values.
 */
package com.sellelin.apmcmarket.models.loginWithPassword

class Headers
