package app.contest;

/**
 * Reply to a form submit: the same code and msg as {@link app.creators.StatusResponse}.
 */
public class SubmitResponse extends app.creators.StatusResponse {
}
