package ru.pelraro.mailapp

/**
 * Thrown when a parsed document lacks a field that its entity cannot do without.
 */
class RequiredFieldException(field: String) : RuntimeException("Required field missing: $field")
