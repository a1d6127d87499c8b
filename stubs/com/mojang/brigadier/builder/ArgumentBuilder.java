// Stand-in for Brigadier, not Brigadier: a command node, a literal word or an argument, with its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    /** Null for a literal. */
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /** The command the input runs below this node, its arguments put in args; null when none. */
    public Command<S> find(String input, S source, Map<String, Object> args) {
        if (input.isEmpty()) return command;
        for (ArgumentBuilder<S> child : children) {
            if (!child.requirement.test(source)) continue;
            if (child.type != null) {
                args.put(child.name, child.type.parse(input));
                return child.command;
            }
            if (input.equals(child.name) || input.startsWith(child.name + " ")) {
                Command<S> found = child.find(input.substring(Math.min(input.length(), child.name.length() + 1)), source, args);
                if (found != null) return found;
            }
        }
        return null;
    }
}
