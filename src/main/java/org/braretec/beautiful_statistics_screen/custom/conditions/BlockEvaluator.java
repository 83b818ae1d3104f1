package org.braretec.beautiful_statistics_screen.custom.conditions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_746;

/**
 * Evaluates ConditionalBlock trees for stat tracking
 */
public class BlockEvaluator {

	/**
	 * Evaluate a ConditionalBlock with context-aware behavior
	 * @param block The block to evaluate
	 * @param player The player (can be null)
	 * @return true if stat should be tracked, false otherwise
	 */
	public static boolean evaluate(ConditionalBlock block, class_1657 player) {
		// A missing block or player means no restriction at all, so the stat is always tracked in
		// those cases.
		if (block == null || player == null) {
			return true; // No restrictions
		}

		return evaluateBlock(block, player);
	}

	/**
	 * Recursively evaluate a block and its children
	 */
	private static boolean evaluateBlock(ConditionalBlock block, class_1657 player) {
		switch (block.getType()) {
			case IF:
				return evaluateIf(block, player);

			case AND:
				return evaluateAnd(block, player);

			case OR:
				return evaluateOr(block, player);

			case NOT:
				return evaluateNot(block, player);

			case XOR:
				return evaluateXor(block, player);

			case NAND:
				return evaluateNand(block, player);

			case NOR:
				return evaluateNor(block, player);

			case IMPLIES:
				return evaluateImplies(block, player);

			case ELSE_IF:
				return evaluateElseIf(block, player);

			// An ELSE passes when all its children pass, as when it has none. It is normally reached
			// through evaluateIf, but only when the IF condition failed.
			case ELSE:
				return evaluateChildren(block, player, true);

			default:
				return true;
		}
	}

	/**
	 * IF: true →propagate to children, false → go to ELSE_IF/ELSE
	 */
	private static boolean evaluateIf(ConditionalBlock block, class_1657 player) {
		boolean condition = evaluateCondition(block, player);

		if (condition) {
			// If condition is true, evaluate all children (AND mode for IF)
			return evaluateChildren(block, player, true);
		} else {
			// If condition is false, try else block
			ConditionalBlock elseBlock = block.getElseBlock();
			if (elseBlock != null) {
				return evaluateBlock(elseBlock, player);
			}
			// A false IF with no else branch blocks tracking. This differs from a missing
			// condition, which passes.
			return false;
		}
	}

	/**
	 * AND: all conditions must be true (first false → stop & return false)
	 */
	private static boolean evaluateAnd(ConditionalBlock block, class_1657 player) {
		// Evaluate this block's condition
		if (!evaluateCondition(block, player)) {
			return false;
		}

		// Short-circuit: if any child is false, return false
		return evaluateChildren(block, player, true);
	}

	/**
	 * OR: at least one condition must be true (first true → return true)
	 */
	private static boolean evaluateOr(ConditionalBlock block, class_1657 player) {
		// Evaluate this block's condition; a block without one is decided by its children alone
		if (block.hasCondition() && evaluateCondition(block, player)) {
			return true;
		}

		// Short-circuit: if any child is true, return true
		return evaluateChildren(block, player, false);
	}

	/**
	 * NOT: condition must be false
	 */
	private static boolean evaluateNot(ConditionalBlock block, class_1657 player) {
		boolean condition = evaluateCondition(block, player);
		boolean childrenResult = evaluateChildren(block, player, true);

		// NOT inverts the result
		return !(condition && childrenResult);
	}

	/**
	 * XOR: exactly one of the condition and the children must be true
	 */
	private static boolean evaluateXor(ConditionalBlock block, class_1657 player) {
		// A block without a condition is decided by its children alone
		boolean thisCondition = block.hasCondition() && evaluateCondition(block, player);

		// Count how many are true
		int trueCount = 0;
		if (thisCondition) trueCount++;

		// Evaluate all children
		for (ConditionalBlock child : block.getChildren()) {
			if (evaluateBlock(child, player)) {
				trueCount++;
			}
		}

		// XOR: exactly one must be true
		return trueCount == 1;
	}

	/**
	 * NAND: NOT (all conditions true)
	 */
	private static boolean evaluateNand(ConditionalBlock block, class_1657 player) {
		boolean andResult = evaluateCondition(block, player) && evaluateChildren(block, player, true);
		return !andResult;
	}

	/**
	 * NOR: NOT (at least one condition true)
	 */
	private static boolean evaluateNor(ConditionalBlock block, class_1657 player) {
		boolean orResult = (block.hasCondition() && evaluateCondition(block, player)) || evaluateChildren(block, player, false);
		return !orResult;
	}

	/**
	 * IMPLIES: if condition is true, then children must be true (empty = true)
	 */
	private static boolean evaluateImplies(ConditionalBlock block, class_1657 player) {
		boolean antecedent = evaluateCondition(block, player);
		// The children are evaluated even when the antecedent is false, although their result is
		// ignored then.
		boolean consequent = evaluateChildren(block, player, true);

		// If antecedent is false, implication is vacuously true
		return !antecedent || consequent;
	}

	/**
	 * ELSE_IF: behaves like IF
	 */
	private static boolean evaluateElseIf(ConditionalBlock block, class_1657 player) {
		return evaluateIf(block, player);
	}

	/**
	 * Evaluate children blocks
	 * @param andMode If true, all children must be true (AND). If false, at least one must be true (OR).
	 */
	private static boolean evaluateChildren(ConditionalBlock block, class_1657 player, boolean andMode) {
		if (!block.hasChildren()) {
			// An empty child list passes in AND mode; in OR mode no child is true, so it fails.
			return andMode; // No children = pass (AND), fail (OR)
		}

		if (andMode) {
			// AND: all children must be true
			for (ConditionalBlock child : block.getChildren()) {
				if (!evaluateBlock(child, player)) {
					return false;
				}
			}
			return true;
		} else {
			// OR: at least one child must be true
			for (ConditionalBlock child : block.getChildren()) {
				if (evaluateBlock(child, player)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Evaluate the condition on a block
	 */
	private static boolean evaluateCondition(ConditionalBlock block, class_1657 player) {
		if (!block.hasCondition()) {
			return true; // No condition = pass
		}

		// Conditions that can't be evaluated pass. On anything but the client player entity, every
		// condition counts as satisfied.
		if (!(player instanceof class_746)) {
			return true; // Cannot evaluate on server-side PlayerEntity
		}

		StatCondition condition = block.getCondition();

		// Create a temporary ConditionGroup to use existing StatConditionEvaluator
		ConditionGroup tempGroup = new ConditionGroup();
		tempGroup.addCondition(condition);

		boolean result = StatConditionEvaluator.evaluate(tempGroup, (class_746) player);
		// A NOT block inverts its condition itself, so a negated flag (such as fromConditionGroup
		// sets) must not invert it a second time
		return block.getType() == ConditionalBlock.BlockType.NOT && condition.isNegated() ? !result : result;
	}

	/**
	 * Debug: Get evaluation trace
	 */
	public static EvaluationTrace evaluateWithTrace(ConditionalBlock block, class_1657 player) {
		EvaluationTrace trace = new EvaluationTrace();
		evaluateBlockWithTrace(block, player, trace, 0);
		return trace;
	}

	/**
	 * The trace re-evaluates each subtree on its own, so every node's result is its standalone
	 * value. A subtree is walked once per ancestor plus once for itself.
	 */
	private static boolean evaluateBlockWithTrace(ConditionalBlock block, class_1657 player,
	                                              EvaluationTrace trace, int depth) {
		boolean result = evaluateBlock(block, player);

		String description = block.getType().getDisplayName();
		if (block.hasCondition()) {
			description += ": " + block.getCondition().toString();
		}

		trace.addStep(description, result, depth);

		// Evaluate children with trace
		for (ConditionalBlock child : block.getChildren()) {
			evaluateBlockWithTrace(child, player, trace, depth + 1);
		}
		// An If's Else-If and Else follow it at its own depth
		if (block.hasElse()) {
			evaluateBlockWithTrace(block.getElseBlock(), player, trace, depth);
		}

		return result;
	}

	/**
	 * Evaluation trace for debugging
	 */
	public static class EvaluationTrace {
		private final List<TraceStep> steps = new ArrayList<>();

		public void addStep(String description, boolean result, int depth) {
			steps.add(new TraceStep(description, result, depth));
		}

		public List<TraceStep> getSteps() {
			return steps;
		}

		/**
		 * Steps are added parent-first, so the first step is the root's result.
		 * An empty trace reports true.
		 */
		public boolean getFinalResult() {
			return steps.isEmpty() ? true : steps.get(0).result;
		}
	}

	/**
	 * Single step in evaluation trace
	 */
	public static class TraceStep {
		public final String description;
		public final boolean result;
		public final int depth;

		public TraceStep(String description, boolean result, int depth) {
			this.description = description;
			this.result = result;
			this.depth = depth;
		}
	}
}
