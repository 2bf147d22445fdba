/*
 * Composite validator that runs its list of validators in list order on the same node and
 * reporter; add, remove and replace are fluent and return the chain.
 */
package validation;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.validator.ProblemReporter;
import com.github.javaparser.ast.validator.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValidatorChain
implements Validator
{
    public final List<Validator> validators = new ArrayList<>();

    public ValidatorChain(Validator... validators)
    {
        this.validators.addAll(Arrays.asList(validators));
    }

    public ValidatorChain addValidator(Validator newValidator)
    {
        validators.add(newValidator);
        return this;
    }

    public ValidatorChain removeValidator(Validator oldValidator)
    {
        // Removal uses equals and deletes only the first match; an absent validator raises
        // AssertionError rather than being ignored.
        if(!validators.remove(oldValidator))
        {
            throw new AssertionError("Trying to remove a validator that isn't there.");
        }
        return this;
    }

    public ValidatorChain replaceValidator(Validator oldValidator, Validator newValidator)
    {
        removeValidator(oldValidator);
        // The replacement goes to the end of the list, not the old one's position, which changes
        // the run order.
        addValidator(newValidator);

        return this;
    }

    public List<Validator> getValidators() {
        // This is the live list, so changes made through it affect the chain.
        return validators;
    }

    @Override
    public void accept(Node node, ProblemReporter problemReporter)
    {
        validators.forEach(validator -> applyValidator(node, problemReporter, validator));
    }

    public static void applyValidator(final Node node, final ProblemReporter problemReporter, Validator validator) {validator.accept(node, problemReporter);}

}
