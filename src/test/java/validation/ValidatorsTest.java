/*
 * Parses small sources with StaticJavaParser and runs validators over the tree, collecting every
 * reported problem in a list. A chain of a yield keyword check and a record check reports both,
 * keyword first. A conditional validator reports only nodes of its type that pass its predicate.
 * Removing a validator the chain does not hold throws AssertionError and leaves the chain
 * unchanged.
 */
package validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.github.javaparser.Problem;
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.validator.ProblemReporter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The JavaParser validators: keyword and "record" identifiers, chains and conditional checks. */
public class ValidatorsTest {

    /**
     * Keeps each report, in reporting order, by wrapping problems::add in a ProblemReporter.
     */
    private static List<Problem> run(com.github.javaparser.ast.validator.Validator v, String code) {
        CompilationUnit unit = StaticJavaParser.parse(code);
        List<Problem> problems = new ArrayList<>();
        v.accept(unit, new ProblemReporter(problems::add));
        return problems;
    }

    @Test
    public void chainReportsKeywordIdentifiersAndRecordTypeNames() {
        ValidatorChain chain = new ValidatorChain(new KeywordValidator("yield"), new RecordValidator());
        // Here yield as a field name and record as the class name are reported, two problems in
        // all, with the keyword problem first.
        List<Problem> problems = run(chain, "class record { int yield; int record; }");
        assertEquals(2, problems.size());
        assertEquals("'yield' cannot be used as an identifier as it is a keyword.", problems.get(0).getMessage());
        // the field named record is allowed; only the type name is reported
        assertTrue(problems.get(1).getMessage().startsWith("'record' is a restricted identifier"));
    }

    @Test
    public void conditionalValidatorReportsOnlyMatchingNodes() {
        ConditionalValidator<FieldDeclaration> v = new ConditionalValidator<>(FieldDeclaration.class,
                f -> f.isStatic(), (f, reporter) -> reporter.report(f, "static field"));
        // TypedNodeValidator visits matching descendants of the given node
        assertEquals(1, run(v, "class A { static int a; int b; }").size());
    }

    @Test
    public void removingAMissingValidatorFails() {
        ValidatorChain chain = new ValidatorChain(new RecordValidator());
        try {
            // A new RecordValidator, not the instance the chain holds, is expected to make removal
            // throw.
            chain.removeValidator(new RecordValidator());
            fail();
        } catch (AssertionError expected) {
            // The failed removal leaves the chain's single validator in place.
            assertEquals(1, chain.getValidators().size());
        }
    }
}
