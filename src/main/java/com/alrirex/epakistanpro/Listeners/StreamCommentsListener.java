/*
 * Interface that declares no methods, so implementing it adds a type and no obligations.
 */
package com.alrirex.epakistanpro.Listeners;

public interface StreamCommentsListener {

}
